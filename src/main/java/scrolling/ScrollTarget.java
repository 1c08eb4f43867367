package scrolling;

/**
 * What DeviceUtil.applyScroll scrolls.
 */
public interface ScrollTarget {
}
