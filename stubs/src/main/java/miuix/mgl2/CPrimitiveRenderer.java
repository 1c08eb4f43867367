// Stand-in for the GL library's CPrimitiveRenderer entity component (miuix.mgl2.CPrimitiveRenderer), held by its native handle.
package miuix.mgl2;

public class CPrimitiveRenderer extends Component {
    public CPrimitiveRenderer(long nativeObject, Entity entity) {
        super(nativeObject, entity);
    }

    public static CPrimitiveRenderer makeTemp(long nativeObject, Entity entity) {
        CPrimitiveRenderer component = new CPrimitiveRenderer(nativeObject, entity);
        component.setTempRef();
        return component;
    }
}
