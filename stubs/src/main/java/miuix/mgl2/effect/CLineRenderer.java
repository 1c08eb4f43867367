// Stand-in for the GL library's CLineRenderer entity component (miuix.mgl2.effect.CLineRenderer), held by its native handle.
package miuix.mgl2.effect;

import miuix.mgl2.Component;
import miuix.mgl2.Entity;

public class CLineRenderer extends Component {
    public CLineRenderer(long nativeObject, Entity entity) {
        super(nativeObject, entity);
    }

    public static CLineRenderer makeTemp(long nativeObject, Entity entity) {
        CLineRenderer component = new CLineRenderer(nativeObject, entity);
        component.setTempRef();
        return component;
    }
}
