/*
 * Base wrapper for a native component attached to an entity; each ComponentID carries the integer
 * id passed to native code, and the owning entity is found on demand.
 */
package miuix.mgl2;

public class Component extends MglObject {

	public enum ComponentID {
		TRANSFORM(1),
		CAMERA(2),
		PRIMITIVE_RENDERER(3),
		LINE_RENDERER(50),
		TRAIL_RENDERER(51);

		ComponentID(int id) {
			this.id = id;
		}

		int id;
	}

	private Entity mEntity;

	public Component(long nativeObject, Entity entity) {
		super(nativeObject);
		mEntity = entity;
	}

    private static native long nGetEntity(long nativeObject);

    public Entity getEntity() {
        // When no entity was supplied at construction, native code is asked for the owner, which
        // is wrapped as a temporary reference and cached so later calls reuse it.
        if (mEntity == null) {
            long nativeEntity = nGetEntity(getNativeObject());
            mEntity = Entity.makeTemp(nativeEntity);
        }
        return mEntity;
    }

    public CTransform getTransform() {
        return getEntity().getTransform();
    }
}
