/*
 * Holds a single static ArrayMap shared by every user of the class.
 */
package app.picker;

import android.util.ArrayMap;

public abstract class ValueCache {
    public static final ArrayMap cache = new ArrayMap<>();
}
