/*
 * Holds a ReflectedClass naming the platform HardwareRenderer.FrameDrawingCallback nested class.
 */
package app.graphics.reflect;

import reflect.ReflectedClass;

public abstract class HardwareRendererRefs {

    public static final ReflectedClass frameDrawingCallbackClass = new ReflectedClass("android.graphics.HardwareRenderer$FrameDrawingCallback");
}
