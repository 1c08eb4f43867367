package androidx.recyclerview.widget;

import app.assist.PinDispatchTask;
import app.device.BgThread;
import app.guide.AssistantSettingsFragment;
import app.guide.SubAppInfo;

/**
 * The assistant settings list's scroll listener (the app's own class under the name its caller
 * uses; kind 1): loads, off the main thread, the icons of the rows around the visible ones that
 * have none cached yet, five rows either side, as the fragment does on resume.
 */
public final class IconPreloadScrollListener extends RecyclerView.OnScrollListener {
    public final AssistantSettingsFragment fragment;
    public final int kind;

    public IconPreloadScrollListener(AssistantSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        AssistantSettingsFragment fragment = this.fragment;
        int start = Math.max(0, layoutManager.findFirstVisibleItemPosition() - 5);
        int end = Math.min(fragment.appEntries.size() - 1, layoutManager.findLastVisibleItemPosition() + 5);
        for (int i = start; i <= end; i++) {
            SubAppInfo entry = (SubAppInfo) fragment.appEntries.get(i);
            String key = AssistantSettingsFragment.getEntryKey(entry);
            if (!fragment.iconCache.containsKey(key)) {
                // A null placeholder keeps the row from being queued again while its icon loads.
                fragment.iconCache.put(key, null);
                BgThread.getExecutor().execute(new PinDispatchTask(fragment, entry.pkgName, entry.uid, key, 1));
            }
        }
    }
}
