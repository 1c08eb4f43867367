package app.network;

import engine.ChoreographerHolder;
import engine.ExecutorSet;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.Option;
import loader.ContextHolder;

import widget.picker.BinderHost;
import com.airbnb.lottie.network.LottieNetworkCacheProvider;

import app.preference.CheckablePreferenceWrapper;
import app.preference.PreferenceCheckListener;


import executor.DelegatingExecutorService;

import settings.PreferenceHost;

import fragments.FragmentRegistry;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.z_2;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import app.popup2.PopupHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.HashSet;


import miuix.appcompat.internal.app.widget.ActionBarContainer;
import miuix.appcompat.internal.app.widget.ActionBarContextView;
import miuix.appcompat.internal.app.widget.ActionBarView;
import miuix.appcompat.internal.view.menu.action.ResponsiveActionMenuView;
import miuix.appcompat.widget.Button;
import miuix.pickerwidget.widget.NumberPicker;
import miuix.pickerwidget.widget.TimePicker;
import miuix.preference.BaseCheckBoxPreference;
import miuix.preference.MultiChoicePreference;
import miuix.preference.MultiChoicePreferenceCategory;
import miuix.preference.RadioSetPreferenceCategory;
import miuix.smooth.SmoothContainerDrawable2;


/**
 * Each method casts target to the type it expects, so an instance must only be used through the
 * methods that match the target it was built with. Only setBlurEnabled and buildLoader branch on
 * kind.
 */
public final class TaggedHolder implements Option.CacheKeyUpdater, ModelLoaderFactory, UriLoader.LocalUriFetcherFactory, AssetUriLoader.AssetFetcherFactory, FactoryPools.Factory, NumberPicker.OnValueChangeListener, LottieNetworkCacheProvider, PopupHost, PreferenceCheckListener, BinderHost, androidx.activity.result.ActivityResultCallback {
    public final int kind;
    public final Object target;

    public TaggedHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 17 holds a SparseIntArray; every other kind holds an 8-byte buffer used to digest a long.
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                target = new SparseIntArray();
                return;
            default:
                // Eight bytes hold exactly one long for updateDigest.
                target = ByteBuffer.allocate(8);
                return;
        }
    }

    public final void setBlurEnabled(boolean enabled) {
        switch (kind) {
            // Every kind other than 14 and 12 lands here and needs an ActionBarContainer target.
            default: {
                ActionBarContainer container = (ActionBarContainer) target;
                if (enabled) {
                    // n always holds the inverse of enabled.
                    container.n = false;
                } else {
                    container.n = true;
                }

                ActionBarView actionBarView = container.b_2;
                if (actionBarView != null)
                    actionBarView.setApplyBgBlur(enabled);

                ActionBarContextView contextView = container.e;
                if (contextView != null)
                    contextView.w(enabled);

                container.invalidate();
                return;
            }
            case 14: {
                Button button = (Button) target;
                button.k = enabled;
                Drawable backgroundDrawable = button.getBackground();
                if (backgroundDrawable != null) {
                    Drawable drawable = backgroundDrawable;
                    if (drawable instanceof LayerDrawable) {
                        // Only layer 0 of a layered background is faded. When that layer is a
                        // SmoothContainerDrawable2, the drawable returned by a() is used instead.
                        drawable = ((LayerDrawable) backgroundDrawable).getDrawable(0);
                        if (drawable instanceof SmoothContainerDrawable2) {
                            drawable = ((SmoothContainerDrawable2) drawable).a();
                        }
                    }
                    if (drawable != null)
                        drawable.setAlpha(!button.k ? 255 : 0);
                    button.invalidate();
                }
                return;
            }
            case 12: {
                ResponsiveActionMenuView menuView = (ResponsiveActionMenuView) target;
                menuView.P = enabled;
                menuView.o();
                return;
            }
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) result;
        FragmentManager fragmentManager = (FragmentManager) target;
        // pollFirst takes the oldest pending record, so results are matched in launch order. It
        // returns null when nothing is pending.
        z_2 info = (z_2) fragmentManager.C.pollFirst();
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        FragmentRegistry registry = fragmentManager.c;
        String who = info.a;
        Fragment fragment = registry.findFragment(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
        } else {
            fragment.onActivityResult(info.b, activityResult.getResultCode(), activityResult.getData());
        }
    }

    @Override
    public final Object create() {
        ExecutorSet executorSet = (ExecutorSet) target;
        DelegatingExecutorService diskCacheExecutor = executorSet.diskCacheExecutor;
        engine.ThreadHandle jobHandle = executorSet.jobHandle;
        engine.ThreadHandle resourceHandle = executorSet.resourceHandle;
        DelegatingExecutorService sourceExecutor = executorSet.sourceExecutor;
        DelegatingExecutorService sourceUnlimitedExecutor = executorSet.sourceUnlimitedExecutor;
        DelegatingExecutorService animationExecutor = executorSet.animationExecutor;
        ChoreographerHolder choreographerHolder = executorSet.choreographerHolder;
        // Four arguments share a type, so swapping any two still compiles. Keep this order.
        return new engine.ExecutorBundle(diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, jobHandle, resourceHandle, choreographerHolder);
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        picker.requestFocus();
        TimePicker timePicker = (TimePicker) target;
        // Each value change flips b, then runs b() before a().
        timePicker.b ^= true;
        timePicker.b();
        timePicker.a();
    }

    private final void setEnabledState(boolean enabled) {
    }

    private final void setVisibleState(boolean visible) {
    }

    public static String cacheFileName(String url, FileExtension extension, boolean isTemp) {
        String filename = "lottie_cache_" + url.replaceAll("\\W+", "");
        // A temp name ends in ".temp" followed by the extension, for example ".temp.zip".
        String tempExt = isTemp ? ".temp" + extension : extension.toString();
        return filename + tempExt;
    }

    @Override
    public final void update(byte[] bytes, Object value, MessageDigest digest) {
        long time = (Long) value;
        // The prefix bytes go first, then the long as eight big-endian bytes, which is
        // ByteBuffer's default order.
        digest.update(bytes);
        // The buffer is shared, so the reset, write and read must not interleave across threads.
        synchronized ((ByteBuffer) target) {
            ((Buffer) target).position(0);
            digest.update(((ByteBuffer) target).putLong(time).array());
        }
    }

    @Override
    public File getCacheDir() {
        ContextHolder ctx = ((ContextHolder) target);
        File cache = new File(ctx.context.getCacheDir(), "lottie_network_cache");
        // A plain file with this name would block the directory, so it is removed first. The
        // results of delete and mkdirs are not checked.
        if (cache.isFile()) {
            cache.delete();
        }
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    public final File writeCacheFile(String url, InputStream inputStream, FileExtension extension) throws IOException {
        // The copy always targets the temp name.
        String filename = cacheFileName(url, extension, true);
        File file = new File(getCacheDir(), filename);

        try {
            FileOutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            inputStream.close();
        }

        return file;
    }

    public final void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) target;
        View child = recyclerView.getChildAt(index);
        // p and clearAnimation run only for an existing child, but removeViewAt runs regardless.
        if (child != null) {
            recyclerView.p(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    @Override
    public final void onCheckedPreferenceClick(BaseCheckBoxPreference preference) {
        MultiChoicePreferenceCategory category = (MultiChoicePreferenceCategory) target;
        CheckablePreferenceWrapper item = MultiChoicePreferenceCategory.createItemHolder(preference);
        // A copy is edited so that restoreSelection receives a new set. It is skipped when the value is already in
        // the wanted state.
        HashSet set = new HashSet<>(category.selectedValues);
        boolean checked = ((MultiChoicePreference) item.otherPreference).isChecked();
        MultiChoicePreference choice = (MultiChoicePreference) item.preference;
        if (checked) {
            if (set.contains(choice.value)) {
                return;
            }
            set.add(choice.value);
        } else {
            if (!set.contains(choice.value)) {
                return;
            }
            set.remove(choice.value);
        }
        category.restoreSelection(set);
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher build(Uri uri) {
        return new com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher((ContentResolver) target, uri);
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory request) {
        ModelLoader fetcher;
        // Kind 3 needs a Resources target, kind 2 an AssetManager target, and any other kind reads
        // through this holder.
        switch (kind) {
            case 3: {
                UnitModelLoader factory = UnitModelLoader.getInstance();
                Resources resources = (Resources) target;
                fetcher = new ResourceLoader(resources, factory);
                break;
            }
            case 2: {
                final AssetManager assets = (AssetManager) target;
                fetcher = new AssetUriLoader(assets, this);
                break;
            }
            default:
                fetcher = new UriLoader(this);
        }
        return fetcher;
    }

    @Override
    public void teardown() {
    }

    @Override
    public final boolean onPreferenceCheckedChange(BaseCheckBoxPreference preference, Boolean checked) {
        MultiChoicePreferenceCategory category = (MultiChoicePreferenceCategory) target;
        PreferenceHost host = category.preferenceHost;
        if (host != null) {
            Preference source = preference;
            Preference parent = preference.getParent();
            // Inside a RadioSetPreferenceCategory, the parent's listener decides instead of the
            // item's.
            if (parent instanceof RadioSetPreferenceCategory) {
                source = parent;
            }
            Preference.OnPreferenceChangeListener listener = source.getOnPreferenceChangeListener();
            // The item toggles when there is no listener or the listener accepts. The host is
            // notified either way, and the method always returns true.
            if (listener == null || listener.onPreferenceChange(source, checked)) {
                MultiChoicePreferenceCategory.createItemHolder(preference).toggle();
            }
            host.notifyPreferenceChanged(category);
        }
        return true;
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher buildFetcher(AssetManager manager, String assetPath) {
        return new com.bumptech.glide.load.data.StreamAssetPathFetcher(manager, assetPath);
    }
}
