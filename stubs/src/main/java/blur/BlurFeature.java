package blur;

/**
 * Stand-in for the vendor system's blur feature flag: the host's renderer has no blur.
 */
public final class BlurFeature {

    public static final boolean supported = false;

    private BlurFeature() {
    }
}
