/*
 * Abstract base that calls the SeekBarCore constructor with null, null and 0.
 */
package app.seekbar;

public abstract class SeekBarBase extends SeekBarCore {

    protected SeekBarBase() {
        super(null,null,0);
    }
}
