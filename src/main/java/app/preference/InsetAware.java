package app.preference;

/**
 * A list adapter whose rows are inset horizontally by the page inset.
 */
public interface InsetAware {
    /** Stores the inset; true when it differed from the stored one. */
    boolean setInsetIfChanged(int inset);

    /** Stores the inset and rebinds every row. */
    void setInsetAndRefresh(int inset);
}
