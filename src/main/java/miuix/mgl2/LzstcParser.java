/*
 * Texture parser backed by a native parser; create makes the native instance and wraps it, while
 * the public constructor wraps an existing handle.
 */
package miuix.mgl2;

public class LzstcParser extends TextureParser {

	public LzstcParser(long nativeTextureParser) {
		super(nativeTextureParser);
	}

	public static LzstcParser create() {
		long nativeParser = nCreateLzstcParser();
		return new LzstcParser(nativeParser);
	}

	private static native long nCreateLzstcParser();
}
