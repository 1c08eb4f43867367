/*
 * Texture built from a HardwareBuffer through a native builder: create a Builder, set the source
 * with image, then call build with a context. build wraps the native texture, adds it to that
 * context and then destroys the builder, so each Builder yields one texture.
 */
package miuix.mgl2;

import android.hardware.HardwareBuffer;

import miuix.mgl2.utils.NativeObject;

public class ExternalTexture extends Texture {

	public ExternalTexture(long nativeObject, MglContext context) {
		super(nativeObject, context);
	}

	public static class Builder extends NativeObject {
		public static Builder create() {
			return new Builder();
		}

		public Builder() {
			long nativeObjButilder = nCreateBuilder();
			initNativeObject(nativeObjButilder);
		}

		@Override
		public void onDestroyNativeObject(long nativeObject) {
			nDestroyBuilder(nativeObject);
		}

		/**
		 * Sets a HardwareBuffer object as the source of the texture data.
		 **/
		public Builder image(HardwareBuffer hardwareBuffer) {
			nImage(getNativeObject(), hardwareBuffer);
			return this;
		}

	    public ExternalTexture build(MglContext context) {
			long contextNativeObject = context.getNativeObject();
			long nativeObject = nBuild(getNativeObject(), contextNativeObject);
			ExternalTexture texture = new ExternalTexture(nativeObject, context);
			context.add(texture);
			// Runs only after the native build has returned, since nBuild needs the builder's
			// handle.
			destroyInternal();
			return texture;
		}

		private static native long nCreateBuilder();

		private static native void nDestroyBuilder(long nativeObject);

		private static native long nBuild(long nativeObject, long contextNativeObject);

		private static native void nImage(long nativeObject, HardwareBuffer hardwareBuffer);
	}
}
