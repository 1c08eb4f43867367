package widget.picker;

/**
 * A type of the merged holders; it declares no member of its own.
 */
public interface BinderHost {
}
