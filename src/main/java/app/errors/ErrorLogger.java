package app.errors;

import java.util.Iterator;

/**
 * Failure for a listener list that should hold nothing: the element found is reported.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    /** The exception to throw for the iterator's next element. */
    public static IllegalStateException invalidElement(Iterator it) {
        return new IllegalStateException("Unexpected listener: " + it.next());
    }
}
