package styleable;

import com.xiaomi.subscreencenter.R;

/**
 * Styleable attribute array of the flexible cell templates; index 4 says the view is a stub.
 */
public final class FlexibleStyleable {
    public static final int[] ATTRS = R.styleable.FlexibleTemplate;

    private FlexibleStyleable() {
    }
}
