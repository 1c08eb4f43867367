// Stand-in for the maker's UI library (miuix.appcompat.app.floatingactivity.multiapp.IServiceNotify):
// the binder interface the floating-activity service calls back on.
package miuix.appcompat.app.floatingactivity.multiapp;

import android.os.IInterface;

public interface IServiceNotify extends IInterface {
}
