// Stand-in for the maker's UI-library object pool: hands out a kept object or a new one from its
// factory, and keeps up to size objects handed back (each reset by the factory first).
package window;

import java.util.ArrayDeque;

import app.window.BlurController;

public class ReusablePool {
    private final BlurController factory;
    private final int size;
    private final ArrayDeque<Object> kept = new ArrayDeque<>();

    public ReusablePool(BlurController factory, int size) {
        this.factory = factory;
        this.size = size;
    }

    public synchronized Object acquire() {
        Object object = kept.pollFirst();
        return object != null ? object : factory.create();
    }

    public synchronized void release(Object object) {
        factory.reset2(object);
        if (kept.size() < size) {
            kept.addFirst(object);
        }
    }
}
