// Stand-in for the GL library's CTransform entity component (miuix.mgl2.CTransform), held by its native handle.
package miuix.mgl2;

public class CTransform extends Component {
    public CTransform(long nativeObject, Entity entity) {
        super(nativeObject, entity);
    }

    public static CTransform makeTemp(long nativeObject, Entity entity) {
        CTransform component = new CTransform(nativeObject, entity);
        component.setTempRef();
        return component;
    }
}
