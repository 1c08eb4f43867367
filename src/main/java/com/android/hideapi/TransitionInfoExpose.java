/*
 * Reads a TransitionInfo and its Change and Root entries through reflective ReflectUtils calls,
 * wrapping each result. TransitionInfoExpose gives the transition type, root lookup and the list
 * of changes. Each change is boxed in ChangeExpose and each root in RootExpose, and these read
 * bounds, leashes, tokens, rotations and flags. Methods that return primitives turn a null
 * reflective result into a logged warning plus 0 or false, while object getters pass null straight
 * through to the caller.
 */
package com.android.hideapi;

import android.app.ActivityManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceControl;
import android.window.TransitionInfo;
import android.window.WindowContainerToken;

import com.android.systemui.shared.recents.utilities.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

import logger.FLLog;

public class TransitionInfoExpose {
    private static final String TAG = "TransitionInfoExpose";
    private final TransitionInfo instance;

    private TransitionInfoExpose(TransitionInfo transitionInfo) {
        instance = transitionInfo;
    }

    public static TransitionInfoExpose box(TransitionInfo transitionInfo) {
        return new TransitionInfoExpose(transitionInfo);
    }

    /**
     * Returns the index the wrapped findRootIndex gives for argument i. When reflection gives
     * null, the result is 0, the same value as a real first index, so callers cannot tell a
     * failure from a match at index 0.
     */
    public int findRootIndex(int i) {
        Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "findRootIndex", new Class[]{Integer.TYPE}, Integer.valueOf(i));
        if (num != null) {
            return num.intValue();
        }
        FLLog.w(TAG, "findRootIndex: return null from reflection, use default value 0");
        return 0;
    }

    /**
     * A null from getChange is still boxed, so the returned wrapper is never null but may hold
     * null, and its getters then run against a null instance.
     */
    public ChangeExpose getChange(WindowContainerToken windowContainerToken) {
        return ChangeExpose.box((TransitionInfo.Change) ReflectUtils.callObjectMethod(instance, TransitionInfo.Change.class, "getChange", new Class[]{WindowContainerToken.class}, windowContainerToken));
    }

    /**
     * Builds a new list with one ChangeExpose per change, in the wrapped list's order. A null
     * result yields an empty list after a warning, so callers can iterate without a null check.
     */
    public List<ChangeExpose> getChanges() {
        ArrayList arrayList = new ArrayList();
        List<TransitionInfo.Change> changes = (List) ReflectUtils.callObjectMethod(instance, List.class, "getChanges", new Class[0]);
        if (changes != null) {
            for (TransitionInfo.Change change : changes) {
                arrayList.add(ChangeExpose.box(change));
            }
        } else {
            FLLog.w(TAG, "getChanges: return null from reflection");
        }
        return arrayList;
    }

    /**
     * As with getChange, a null Root is boxed rather than returned as null.
     */
    public RootExpose getRoot(int i) {
        return RootExpose.box((TransitionInfo.Root) ReflectUtils.callObjectMethod(this.instance, TransitionInfo.Root.class, "getRoot", new Class[]{Integer.TYPE}, Integer.valueOf(i)));
    }

    /**
     * Returns 0 when reflection gives null, which callers cannot tell apart from a real type value
     * of 0.
     */
    public int getType() {
        Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "getType", new Class[0], new Object[0]);
        if (num != null) {
            return num.intValue();
        }
        FLLog.w(TAG, "getType: return null from reflection, use default value 0");
        return 0;
    }

    public void releaseAllSurfaces() {
        ReflectUtils.callObjectMethod(instance, TransitionInfo.Root.class, "releaseAllSurfaces", new Class[0]);
    }

    public TransitionInfo unbox() {
        return instance;
    }

    /**
     * Read-only view of one TransitionInfo.Change: every getter reflects into the wrapped change
     * by method name, and unbox returns the change itself.
     */
    public static class ChangeExpose {
        private static final String TAG = "TransitionInfoExpose.ChangeExpose";
        private final TransitionInfo.Change instance;

        private ChangeExpose(TransitionInfo.Change change) {
            instance = change;
        }

        public static ChangeExpose box(TransitionInfo.Change change) {
            return new ChangeExpose(change);
        }

        /**
         * Each int getter in this class follows one pattern: it calls the method by name with
         * Integer.TYPE and unwraps a non-null Integer; otherwise it logs with this class's TAG and
         * returns 0.
         */
        public int getBackgroundColor() {
            Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "getBackgroundColor", new Class[0], new Object[0]);
            if (num != null) {
                return num.intValue();
            }
            FLLog.w(TAG, "getBackgroundColor: return null from reflection, use default value 0");
            return 0;
        }

        /**
         * Object getters such as this one return whatever the reflective call returns, null
         * included, and log no warning.
         */
        public WindowContainerToken getContainer() {
            return (WindowContainerToken) ReflectUtils.callObjectMethod(instance, WindowContainerToken.class, "getContainer", new Class[0]);
        }

        public Rect getEndAbsBounds() {
            return (Rect) ReflectUtils.callObjectMethod(instance, Rect.class, "getEndAbsBounds", new Class[0]);
        }

        /**
         * A fallback of 0 here looks the same as a real display id of 0, so a failed read is
         * visible only in the log.
         */
        public int getEndDisplayId() {
            Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "getEndDisplayId", new Class[0], new Object[0]);
            if (num != null) {
                return num.intValue();
            }
            FLLog.w(TAG, "getEndDisplayId: return null from reflection, use default value 0");
            return 0;
        }

        public Point getEndRelOffset() {
            return (Point) ReflectUtils.callObjectMethod(instance, Point.class, "getEndRelOffset", new Class[0]);
        }

        /**
         * 0 is also a real rotation value, so a failed read and an unrotated end state give the
         * same result.
         */
        public int getEndRotation() {
            Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "getEndRotation", new Class[0], new Object[0]);
            if (num != null) {
                return num.intValue();
            }
            FLLog.w(TAG, "getEndRotation: return null from reflection, use default value 0");
            return 0;
        }

        public int getFlags() {
            Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "getFlags", new Class[0], new Object[0]);
            if (num != null) {
                return num.intValue();
            }
            FLLog.w(TAG, "getFlags: return null from reflection, use default value 0");
            return 0;
        }

        public WindowContainerToken getLastParent() {
            return (WindowContainerToken) ReflectUtils.callObjectMethod(instance, WindowContainerToken.class, "getLastParent", new Class[0]);
        }

        public SurfaceControl getLeash() {
            return (SurfaceControl) ReflectUtils.callObjectMethod(instance, SurfaceControl.class, "getLeash", new Class[0]);
        }

        /**
         * As with the other int getters, a failed read returns 0, which equals a real mode value
         * of 0.
         */
        public int getMode() {
            Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "getMode", new Class[0], new Object[0]);
            if (num != null) {
                return num.intValue();
            }
            FLLog.w(TAG, "getMode: return null from reflection, use default value 0");
            return 0;
        }

        public WindowContainerToken getParent() {
            return (WindowContainerToken) ReflectUtils.callObjectMethod(instance, WindowContainerToken.class, "getParent", new Class[0]);
        }

        public Rect getStartAbsBounds() {
            return (Rect) ReflectUtils.callObjectMethod(instance, Rect.class, "getStartAbsBounds", new Class[0]);
        }

        public int getStartDisplayId() {
            Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "getStartDisplayId", new Class[0], new Object[0]);
            if (num != null) {
                return num.intValue();
            }
            FLLog.w(TAG, "getStartDisplayId: return null from reflection, use default value 0");
            return 0;
        }

        public int getStartRotation() {
            Integer num = (Integer) ReflectUtils.callObjectMethod(instance, Integer.TYPE, "getStartRotation", new Class[0], new Object[0]);
            if (num != null) {
                return num.intValue();
            }
            FLLog.w(TAG, "getStartRotation: return null from reflection, use default value 0");
            return 0;
        }

        public ActivityManager.RunningTaskInfo getTaskInfo() {
            return (ActivityManager.RunningTaskInfo) ReflectUtils.callObjectMethod(instance, ActivityManager.RunningTaskInfo.class, "getTaskInfo", new Class[0]);
        }

        /**
         * The flag argument goes unchanged to the wrapped hasFlags. If reflection gives null, the
         * answer is false, so a failed call reads as "flag not set".
         */
        public boolean hasFlags(@TransitionInfo.ChangeFlags int i) {
            Boolean bool = (Boolean) ReflectUtils.callObjectMethod(instance, Boolean.TYPE, "hasFlags", new Class[]{Integer.TYPE}, Integer.valueOf(i));
            if (bool != null) {
                return bool.booleanValue();
            }
            FLLog.w(TAG, "hasFlags: return null from reflection, use default value false");
            return false;
        }

        /**
         * Returns the wrapped change itself, which is null if box was given null.
         */
        public TransitionInfo.Change unbox() {
            return instance;
        }
    }

    /**
     * Wraps one TransitionInfo.Root; both getters return the reflective result directly, null
     * included, with no logged fallback.
     */
    public static class RootExpose {
        private static final String TAG = "TransitionInfoExpose.RootExpose";
        private final TransitionInfo.Root instance;

        private RootExpose(TransitionInfo.Root root) {
            instance = root;
        }

        public static RootExpose box(TransitionInfo.Root root) {
            return new RootExpose(root);
        }

        public SurfaceControl getLeash() {
            return (SurfaceControl) ReflectUtils.callObjectMethod(instance, SurfaceControl.class, "getLeash", new Class[0]);
        }

        public Point getOffset() {
            return (Point) ReflectUtils.callObjectMethod(instance, Point.class, "getOffset", new Class[0]);
        }

        public TransitionInfo.Root unbox() {
            return instance;
        }
    }
}
