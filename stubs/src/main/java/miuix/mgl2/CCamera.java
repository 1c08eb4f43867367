// Stand-in for the GL library's CCamera entity component (miuix.mgl2.CCamera), held by its native handle.
package miuix.mgl2;

public class CCamera extends Component {
    public CCamera(long nativeObject, Entity entity) {
        super(nativeObject, entity);
    }

    public static CCamera makeTemp(long nativeObject, Entity entity) {
        CCamera component = new CCamera(nativeObject, entity);
        component.setTempRef();
        return component;
    }
}
