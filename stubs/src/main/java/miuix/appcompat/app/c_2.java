// Stand-in for the maker's UI library (miuix.appcompat.app.c_2): the action bar of a miuix activity.
package miuix.appcompat.app;

public abstract class c_2 {
    public abstract void setTitle(CharSequence title);

    public abstract CharSequence getTitle();

    /** The context themed for the bar's content (menus built for the bar use it). */
    public abstract android.content.Context x();
}
