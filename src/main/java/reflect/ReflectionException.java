package reflect;

/**
 * A reflective lookup or access that failed.
 */
public final class ReflectionException extends RuntimeException {
    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
