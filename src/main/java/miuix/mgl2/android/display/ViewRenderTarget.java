/*
 * Ties a RenderTarget to one Android view that is held only weakly. setView swaps views in a fixed
 * order: unhook the old view, let the subclass detach, free the native window and tell the view
 * listener; then hook the new view, record whether it is in a window, let the subclass attach and
 * tell the listener. Subclasses supply view creation and the attach and detach steps, and call
 * createNativeWindow and viewSizeChange from their surface callbacks.
 */
package miuix.mgl2.android.display;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Objects;

public abstract class ViewRenderTarget<T extends View> extends RenderTarget {
    /**
     * Weak, so this target never keeps the view alive; once the view is collected, getView returns
     * null and the target acts as if it had no view.
     */
    private WeakReference<T> mAndroidView;
    /**
     * Mirrors whether the view is in a window: setView seeds it from isAttachedToWindow, and the
     * attach-state listener keeps it current.
     */
    private boolean mIsViewAttached;
    private IViewChangeListener mViewChangeListener;
    private final OnAttachStateChangeListener mViewStateChangeListener = new OnAttachStateChangeListener();

    public interface IViewChangeListener {
        void onCatchView(View view);

        void onLoseView(View view);
    }

    public final class OnAttachStateChangeListener implements View.OnAttachStateChangeListener {
        public OnAttachStateChangeListener() {
        }

        @Override // android.view.View.OnAttachStateChangeListener
        public void onViewAttachedToWindow(View view) {
            ViewRenderTarget.this.setMIsViewAttached(true);
        }

        @Override // android.view.View.OnAttachStateChangeListener
        public void onViewDetachedFromWindow(View view) {
            ViewRenderTarget.this.setMIsViewAttached(false);
        }
    }

    private final boolean isEqual(T t) {
        WeakReference<T> weakReference = this.mAndroidView;
        // A missing reference equals only null, and a reference whose view was collected also
        // reads as null, so it equals null too.
        return weakReference != null ? Objects.equals(weakReference.get(), t) : t == null;
    }

    /**
     * Tears down like setView(null) but quietly: the native window is freed directly with no
     * onNativeWindowChange or onLoseView, and then both listeners are dropped.
     */
    public final void clear() {
        WeakReference<T> weakReference = this.mAndroidView;
        if (weakReference != null) {
            T view = weakReference.get();
            if (view != null) {
                view.removeOnAttachStateChangeListener(this.mViewStateChangeListener);
                onDetachView(view);
                if (getMNativeWindow() != 0) {
                    DisplayUtils.nDestroyNativeWindow(getMNativeWindow());
                }
                setMNativeWindow(0L);
                this.mIsViewAttached = false;
            }
        }
        this.mAndroidView = null;
        setMRenderTargetListener(null);
        this.mViewChangeListener = null;
    }

    public final void createNativeWindow(Surface surface) {
        // Any earlier handle is freed first so that switching surfaces keeps only one; the
        // listener then gets the new handle, with no 0 sent in between.
        if (getMNativeWindow() != 0) {
            DisplayUtils.nDestroyNativeWindow(getMNativeWindow());
        }
        setMNativeWindow(DisplayUtils.nCreateNativeWindow(surface));
        RenderTarget.IRenderTargetListener mRenderTargetListener = getMRenderTargetListener();
        if (mRenderTargetListener != null) {
            mRenderTargetListener.onNativeWindowChange(getMNativeWindow(), this);
        }
    }

    public final T getCreateView(Context context) {
        WeakReference<T> weakReference = this.mAndroidView;
        // Reuses the live view; otherwise it builds a new one and passes it through setView, so
        // the new view is attached like any other.
        if (weakReference != null && weakReference.get() != null) {
            T t = weakReference.get();
            Objects.requireNonNull(t);
            return t;
        }
        T onNewView = onNewView(context);
        setView(onNewView);
        return onNewView;
    }

    public final boolean getMIsViewAttached() {
        return this.mIsViewAttached;
    }

    public final T getView() {
        WeakReference<T> weakReference = this.mAndroidView;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public abstract void onAttachView(T t);

    @Override // miuix.mgl2.android.display.RenderTarget
    public void onDestroy() {
        // Runs the full detach path, so the render listener still hears the window drop to 0
        // before RenderTarget.destroy clears it.
        setView(null);
        this.mViewChangeListener = null;
    }

    public abstract void onDetachView(T t);

    public abstract T onNewView(Context context);

    public final void setMIsViewAttached(boolean isViewAttached) {
        this.mIsViewAttached = isViewAttached;
    }

    public final void setView(T t) {
        // Setting the same view again does nothing, so listeners and the native window are not
        // torn down and rebuilt.
        if (isEqual(t)) {
            return;
        }
        WeakReference<T> weakReference = this.mAndroidView;
        if (weakReference != null) {
            T oldView = weakReference.get();
            if (oldView != null) {
                oldView.removeOnAttachStateChangeListener(this.mViewStateChangeListener);
                onDetachView(oldView);
                // Freed only after onDetachView, once the subclass has stopped listening to the
                // old view's surface.
                destroyNativeWindow();
                IViewChangeListener iViewChangeListener = this.mViewChangeListener;
                if (iViewChangeListener != null) {
                    iViewChangeListener.onLoseView(oldView);
                }
                this.mIsViewAttached = false;
            }
        }
        if (t == null) {
            this.mAndroidView = null;
            return;
        }
        WeakReference<T> newReference = new WeakReference<>(t);
        this.mAndroidView = newReference;
        T newView = newReference.get();
        if (newView != null) {
            newView.addOnAttachStateChangeListener(this.mViewStateChangeListener);
            // Seeds the flag here because the attach-state listener reports only later
            // transitions.
            if (newView.isAttachedToWindow()) {
                this.mIsViewAttached = true;
            }
            // onAttachView may create the native window synchronously, so the render listener can
            // hear of it before onCatchView runs.
            onAttachView(newView);
            IViewChangeListener iViewChangeListener2 = this.mViewChangeListener;
            if (iViewChangeListener2 != null) {
                iViewChangeListener2.onCatchView(newView);
            }
        }
    }

    public final void setViewChangeListener(IViewChangeListener iViewChangeListener) {
        this.mViewChangeListener = iViewChangeListener;
    }

    public final void viewSizeChange(float width, float height) {
        // Updates the shared size object in place and then reports it, so a caller holding the
        // object from getSize sees the new values.
        getMSize().setX(width);
        getMSize().setY(height);
        invokeSizeChangeListener();
    }
}
