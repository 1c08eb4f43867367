/*
 * Shared empty arrays, and binary searches over the sorted prefix of a primitive array.
 */
package collections.array;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];

    /**
     * 在有序数组的前 size 个元素中二分查找，找到返回下标，否则返回 ~插入位置。
     */
    public static final int binarySearch(int[] array, int size, int value) {
        Intrinsics.checkNotNullParameter(array, "array");
        // size bounds the search, so only the first size entries need to be sorted ascending; a
        // size of 0 returns ~0, which is -1.
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // Parses as (low + high) >>> 1; the unsigned shift keeps mid non-negative even if the
            // sum overflows.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            // Neither less nor greater means equal; with duplicates, any matching index may be
            // returned.
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }
        // Example: {1, 3, 5} with value 4 ends with low at 2 and returns ~2, which is -3; applying
        // ~ again recovers the insertion point.
        return ~low;
    }

    /**
     * 在有序数组的前 size 个元素中二分查找，找到返回下标，否则返回 ~插入位置。
     */
    public static final int binarySearch(long[] array, int size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // Same midpoint and search steps as the int overload.
            int mid = low + high >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }
    
}
