package request;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;

/**
 * Coordinates a thumbnail request and a full request that share one lock. State codes used here: 1
 * running, 2 paused, 3 cleared or initial, 4 succeeded, 5 failed.
 */
public final class RequestPair implements RequestCoordinator, Request {
    public volatile Request fullRequest;
    public int fullState = 3;
    public boolean isBeginning;
    public final Object lock;
    public final Object parent;
    public volatile Request thumbRequest;
    public int thumbState = 3;

    public RequestPair(Object obj, RequestCoordinator requestCoordinator) {
        this.lock = obj;
        this.parent = requestCoordinator;
    }

    @Override
    public final boolean isAnyResourceSet() {
        boolean z;
        synchronized (this.lock) {
            z = this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }
        return z;
    }

    @Override
    public final RequestCoordinator getRoot() {
        RequestCoordinator root;
        synchronized (this.lock) {
            Object obj = this.parent;
            root = obj != null ? ((RequestCoordinator) obj).getRoot() : this;
        }
        return root;
    }

    @Override
    public final boolean canSetImage(Request request) {
        boolean z;
        synchronized (this.lock) {
            Object obj = this.parent;
            // The full request may always set an image; the thumb may set one only until the full
            // request has succeeded.
            if ((obj == null || ((RequestCoordinator) obj).canSetImage(this)) && (request.equals(this.fullRequest) || this.fullState != 4)) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            this.isBeginning = false;
            this.fullState = 3;
            this.thumbState = 3;
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    @Override
    public final boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            // Only the cleared (or initial) state 3 counts; a finished full request is not cleared.
            z = this.fullState == 3;
        }
        return z;
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        boolean z;
        synchronized (this.lock) {
            Object obj = this.parent;
            // Only the full request may report status changes, and only while neither request has
            // set a resource yet.
            if ((obj == null || ((RequestCoordinator) obj).canNotifyStatusChanged(this)) && request.equals(this.fullRequest) && !isAnyResourceSet()) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            z = this.fullState == 4;
        }
        return z;
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (this.lock) {
            // Any request other than the full one is treated as the thumb, so only a full failure
            // goes up to the parent.
            if (request.equals(this.fullRequest)) {
                this.fullState = 5;
                Object obj = this.parent;
                if (obj != null) {
                    ((RequestCoordinator) obj).onRequestFailed(this);
                    return;
                }
                return;
            }
            this.thumbState = 5;
        }
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        if (request instanceof RequestPair) {
            RequestPair requestPair = (RequestPair) request;
            // Two pairs match only when both slots match. A null slot matches only a null slot.
            if ((this.fullRequest == null ? requestPair.fullRequest == null : this.fullRequest.isEquivalentTo(requestPair.fullRequest)) && (this.thumbRequest == null ? requestPair.thumbRequest == null : this.thumbRequest.isEquivalentTo(requestPair.thumbRequest))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean canNotifyCleared(Request request) {
        boolean z;
        synchronized (this.lock) {
            Object obj = this.parent;
            // Clears are reported only for the full request, and not while it is paused.
            if ((obj == null || ((RequestCoordinator) obj).canNotifyCleared(this)) && request.equals(this.fullRequest) && this.fullState != 2) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            if (this.fullState == 1) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public final void begin() {
        synchronized (this.lock) {
            this.isBeginning = true;
            try {
                // The thumb is skipped once the full request has succeeded, and it is not restarted
                // while already running.
                if (this.fullState != 4 && this.thumbState != 1) {
                    this.thumbState = 1;
                    this.thumbRequest.begin();
                }
                // isBeginning is reset in finally, so a begin() that throws leaves no stale flag.
                if (this.isBeginning && this.fullState != 1) {
                    this.fullState = 1;
                    this.fullRequest.begin();
                }
            } finally {
                this.isBeginning = false;
            }
        }
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            // Any request other than the thumb is taken as the full request. Its success completes
            // the whole pair.
            if (!request.equals(this.thumbRequest)) {
                this.fullState = 4;
                Object obj = this.parent;
                if (obj != null) {
                    ((RequestCoordinator) obj).onRequestSuccess(this);
                }
                // An unfinished thumb is cleared so it does not show after the full request has
                // succeeded.
                if (!isFinished(this.thumbState)) {
                    this.thumbRequest.clear();
                }
            } else {
                this.thumbState = 4;
            }
        }
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // Only unfinished requests are paused, so finished states are not overwritten with 2.
            if (!isFinished(this.thumbState)) {
                this.thumbState = 2;
                this.thumbRequest.pause();
            }
            if (!isFinished(this.fullState)) {
                this.fullState = 2;
                this.fullRequest.pause();
            }
        }
    }

    /** Succeeded (4) and failed (5) are the finished states. */
    private static boolean isFinished(int state) {
        return state == 4 || state == 5;
    }
}
