/*
 * Wraps a native scene entity and caches Java wrappers for its components, in lists keyed by
 * ComponentID number, so repeated lookups avoid native calls. getComponent checks the cache first,
 * then asks native code and wraps the handle by id; addComponent always creates a new native
 * component and appends its wrapper. The transform bypasses the map through its own cached field,
 * so it is never added, removed or stored there. Component wrappers made here are temporary
 * references pointing back to this entity.
 */
package miuix.mgl2;

import java.util.ArrayList;
import java.util.HashMap;

import miuix.mgl2.effect.CLineRenderer;
import miuix.mgl2.effect.CTrailRenderer;

public class Entity extends MglObject {
	private CTransform mTransform;

	/**
	 * Lookups only ever return the first element of a list; later wrappers for the same id stay
	 * behind it until earlier ones are removed.
	 */
	HashMap<Integer, ArrayList<Component>> mComponents = new HashMap<>();

    public Entity(long nativeObject) {
        super(nativeObject);
    }

	/**
	 * Picks the wrapper class for the id; each wrapper is a temporary reference owned by the given
	 * entity.
	 */
	private static Component createComponent(Component.ComponentID componentID, long nativeObject, Entity entity) {
		switch (componentID) {
			case TRANSFORM:
				return CTransform.makeTemp(nativeObject, entity);
			case CAMERA:
				return CCamera.makeTemp(nativeObject, entity);
			case PRIMITIVE_RENDERER:
				return CPrimitiveRenderer.makeTemp(nativeObject, entity);
			case LINE_RENDERER:
				return CLineRenderer.makeTemp(nativeObject, entity);
			case TRAIL_RENDERER:
				return CTrailRenderer.makeTemp(nativeObject, entity);
		}
		// Reached for an id with no case above; callers then return null without caching anything.
		return null;
	}

    private Component getComponentFromMap(int id) {
        ArrayList<Component> list = mComponents.get(id);
        if (list == null || list.size() == 0) return null;
        return list.get(0);
    }

	private void addComponent(Component component, int id) {
		ArrayList<Component> list = mComponents.get(id);
		if (list == null) {
			list = new ArrayList<>();
			mComponents.put(id, list);
		}
		list.add(component);
	}

    public Component getComponent(Component.ComponentID componentID) {
		if (componentID == Component.ComponentID.TRANSFORM) {
			return getTransform();
		}

		Component component = getComponentFromMap(componentID.id);
		if (component != null) {
			return component;
		}
        // A zero handle means the native side has no such component; nothing is cached then, so
        // the next call asks native code again.
        long nativeObject = nGetComponent(getNativeObject(), componentID.id);
        if (nativeObject == 0) return null;
        component = createComponent(componentID, nativeObject, this);
        if (component == null) return null;

        addComponent(component, componentID.id);
        return component;
    }

    public CCamera addCamera() {
        return (CCamera) addComponent(Component.ComponentID.CAMERA);
    }

    public CPrimitiveRenderer addPrimitiveRenderer() {
        return (CPrimitiveRenderer) addComponent(Component.ComponentID.PRIMITIVE_RENDERER);
    }

    public CLineRenderer addLineRenderer() {
        return (CLineRenderer) addComponent(Component.ComponentID.LINE_RENDERER);
    }

    public CTrailRenderer addTrailRenderer() {
        return (CTrailRenderer) addComponent(Component.ComponentID.TRAIL_RENDERER);
    }

	public Component addComponent(Component.ComponentID componentID) {
		if (componentID == Component.ComponentID.TRANSFORM) {
			return getTransform();
		}
		// Unlike getComponent this skips the cache check, so adding a camera twice leaves a list
		// of size 2 and getComponent returns the first one.
		long nativeObject = nAddComponent(getNativeObject(), componentID.id);
		if (nativeObject == 0) return null;
		Component component = createComponent(componentID, nativeObject, this);
		if (component == null) return null;
		addComponent(component, componentID.id);
		return component;
	}

	public void removeComponent(Component.ComponentID componentID) {
		if (componentID == Component.ComponentID.TRANSFORM) return;
		// Drops the oldest cached wrapper, the one getComponent returns at index 0; the native
		// removal below runs even when nothing was cached.
		ArrayList<Component> list = mComponents.get(componentID.id);
		if (list != null && list.size() > 0) {
			list.remove(0);
		}
		nRemoveComponent(getNativeObject(), componentID.id);
	}

    public static Entity make(Scene scene) {
        long nativeObject = nCreate(scene.getNativeObject());
        return new Entity(nativeObject);
    }

	/**
	 * Marks the wrapper as a temporary reference, as used for entities handed out by native
	 * lookups such as Component.getEntity.
	 */
	public static Entity makeTemp(long nativeObject) {
		Entity entity = new Entity(nativeObject);
		entity.setTempRef();
		return entity;
	}

	public void destroy() {
        destroyInternal();
    }

	public void destroyDeeply() {
		nDestroyDeeply(getNativeObject());
	}

    public CTransform getTransform() {
		// After the first call the wrapper is reused without another native call.
		if (mTransform != null) return mTransform;
		long nativeObject = nGetTransform(getNativeObject());
		mTransform = CTransform.makeTemp(nativeObject, this);
		return mTransform;
    }

    private static native long nCreate(long nativeObject);

    private static native void nDestroyDeeply(long nativeObject);

    private static native long nGetTransform(long nativeObject);

	private static native long nGetComponent(long nativeObject, int componentID);

	private static native long nAddComponent(long nativeObject, int componentID);

	private static native void nRemoveComponent(long nativeObject, int componentID);

}
