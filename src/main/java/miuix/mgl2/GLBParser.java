/*
 * GLTF-family parser whose native instance is made by nCreate and handed to the base class.
 */
package miuix.mgl2;

public class GLBParser extends GLTFBaseParser {
	public GLBParser() {
		super(nCreate());
	}

	private static native long nCreate();
}
