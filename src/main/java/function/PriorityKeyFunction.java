package function;

/**
 * An action applied to each element a dispatcher hands out.
 */
public interface PriorityKeyFunction {
    void accept(Object obj);
}
