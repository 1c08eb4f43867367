package overscroll;

import androidx.recyclerview.widget.I_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * Collects prefetch requests as [adapterPosition, extraPixels] int pairs in entries; entryCount
 * counts pairs, not ints.
 */
public final class PrefetchRecorder {
    public int startPosition;
    public int startDistance;
    public int entryCount;
    public Object entries;        // int[] of pairs [adapterPosition, extraPixels]

    public void addEntry(int adapterPosition, int extraPixels) {
        if (adapterPosition < 0) {
            throw new IllegalArgumentException("Layout positions must be non-negative");
        }
        if (extraPixels < 0) {
            throw new IllegalArgumentException("Pixel distance must be non-negative");
        }
        // Each entry takes two ints, so the third entry (entryCount 2) writes slots 4 and 5.
        int offset = entryCount << 1;
        int[] old = (int[]) entries;
        if (old == null) {
            entries = new int[4];
            Arrays.fill((int[]) entries, -1);
        } else if (offset >= old.length) {
            // Doubles capacity: with 2 pairs in 4 ints, the new array holds 8 ints.
            entries = new int[entryCount << 2];
            System.arraycopy(old, 0, entries, 0, old.length);
        }
        int[] array = (int[]) entries;
        array[offset] = adapterPosition;
        array[offset + 1] = extraPixels;
        entryCount++;
    }

    public void applyTo(RecyclerView recyclerView, boolean async) {
        // Cleared before collecting so pairs from an earlier pass are not counted again.
        entryCount = 0;
        if (entries != null) {
            Arrays.fill((int[]) entries, -1);
        }
        I_2 prefetchTask = recyclerView.m;
        if (recyclerView.l == null || prefetchTask == null || !prefetchTask.i) {
            return;
        }
        if (async) {
            if (!recyclerView.d.j()) {
                prefetchTask.i(recyclerView.l.a(), this);
            }
        } else if (!recyclerView.O()) {
            prefetchTask.h(startPosition, startDistance, recyclerView.m0, this);
        }
        // Only raises the stored maximum, and records which mode produced it.
        if (entryCount > prefetchTask.j) {
            prefetchTask.j = entryCount;
            prefetchTask.k = async;
            recyclerView.b_2.l();
        }
    }
}
