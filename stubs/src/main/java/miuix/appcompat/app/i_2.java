// Stand-in for the maker's UI library (miuix.appcompat.app.i_2): the dismiss hand-over of a dialog
// (field a): when the hide animation ends, p_2.e(a) finishes the dismiss.
package miuix.appcompat.app;

public class i_2 {
    public final p_2 a;

    public i_2(p_2 dialog) {
        this.a = dialog;
    }
}
