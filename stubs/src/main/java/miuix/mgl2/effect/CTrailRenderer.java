// Stand-in for the GL library's CTrailRenderer entity component (miuix.mgl2.effect.CTrailRenderer), held by its native handle.
package miuix.mgl2.effect;

import miuix.mgl2.Component;
import miuix.mgl2.Entity;

public class CTrailRenderer extends Component {
    public CTrailRenderer(long nativeObject, Entity entity) {
        super(nativeObject, entity);
    }

    public static CTrailRenderer makeTemp(long nativeObject, Entity entity) {
        CTrailRenderer component = new CTrailRenderer(nativeObject, entity);
        component.setTempRef();
        return component;
    }
}
