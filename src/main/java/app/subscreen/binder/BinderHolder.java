package app.subscreen.binder;

import java.util.concurrent.LinkedBlockingQueue;

import quavetor.ServiceConnectionHandler;

/**
 * A vendor advertising-id service binding (kind 0 OnePlus, 1 Oppo): connection hands the
 * service's binder to queue, a one-slot queue the caller polls; binder is dropped on disconnect.
 */
public final class BinderHolder {
    public final int kind;
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue(1);
    public final ServiceConnectionHandler connection;
    public Object binder;

    public BinderHolder(int kind) {
        this.kind = kind;
        this.connection = new ServiceConnectionHandler(this, kind == 0 ? 5 : 6);
    }
}
