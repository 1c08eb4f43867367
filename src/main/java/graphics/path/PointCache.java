package graphics.path;

import androidx.recyclerview.widget.m0_2;

public final class PointCache {
    public static final PointCache INSTANCE = new PointCache();
    /**
     * One shared instance, constructed with the argument 20.
     */
    public final m0_2 cache = new m0_2(20);
}
