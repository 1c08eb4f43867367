package app.resource;

import android.util.SparseIntArray;

/**
 * A table from small keys to resource ids, held in data.
 */
public final class IdTable {
    public final int kind;
    public final Object data = new SparseIntArray();

    public IdTable(int kind) {
        this.kind = kind;
    }
}
