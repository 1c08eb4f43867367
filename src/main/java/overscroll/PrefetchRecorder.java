/*
 * Collects RecyclerView prefetch requests as position and distance pairs. applyTo() clears the
 * list and asks the layout manager for positions, which it reports back through addPosition(). It
 * then raises the recycler's view cache size when more positions arrive than previously observed.
 */
package overscroll;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class PrefetchRecorder implements RecyclerView.LayoutManager.LayoutPrefetchRegistry {
    public int startPosition;
    public int startDistance;
    public int entryCount;
    public Object entries;        // int[] of pairs [adapterPosition, extraPixels]

    @Override
    public void addPosition(int adapterPosition, int extraPixels) {
        if (adapterPosition < 0) {
            throw new IllegalArgumentException("Layout positions must be non-negative");
        }
        if (extraPixels < 0) {
            throw new IllegalArgumentException("Pixel distance must be non-negative");
        }
        // Pairs are stored flat, two ints per entry. The first allocation holds two pairs, and a
        // full array grows to entryCount * 4 ints: at two entries, offset 4 reaches length 4 and
        // the array becomes 8 ints.
        int offset = entryCount << 1;
        int[] old = (int[]) entries;
        if (old == null) {
            entries = new int[4];
            Arrays.fill((int[]) entries, -1);
        } else if (offset >= old.length) {
            entries = new int[entryCount << 2];
            System.arraycopy(old, 0, entries, 0, old.length);
        }
        int[] array = (int[]) entries;
        array[offset] = adapterPosition;
        array[offset + 1] = extraPixels;
        entryCount++;
    }

    /**
     * With async set, it collects initial prefetch positions over the adapter's full item count,
     * skipped while the adapter helper has pending updates. Otherwise it collects positions
     * adjacent to startPosition and startDistance, unless adapter updates are pending.
     */
    public void applyTo(RecyclerView recyclerView, boolean async) {
        entryCount = 0;
        if (entries != null) {
            Arrays.fill((int[]) entries, -1);
        }
        RecyclerView.LayoutManager prefetchTask = recyclerView.getLayoutManager();
        if (recyclerView.getAdapter() == null || prefetchTask == null || !prefetchTask.isItemPrefetchEnabled()) {
            return;
        }
        if (async) {
            if (!recyclerView.mAdapterHelper.hasPendingUpdates()) {
                prefetchTask.collectInitialPrefetchPositions(recyclerView.getAdapter().getItemCount(), this);
            }
        } else if (!recyclerView.hasPendingAdapterUpdates()) {
            prefetchTask.collectAdjacentPrefetchPositions(startPosition, startDistance, recyclerView.mState, this);
        }
        // The layout manager tracks the largest count seen and whether it came from initial
        // prefetch; only a new maximum resizes the view cache.
        if (entryCount > prefetchTask.mPrefetchMaxCountObserved) {
            prefetchTask.mPrefetchMaxCountObserved = entryCount;
            prefetchTask.mPrefetchMaxObservedInInitialPrefetch = async;
            recyclerView.mRecycler.updateViewCacheSize();
        }
    }
}
