package styleable;

import com.xiaomi.subscreencenter.R;

/** Attributes of the flexible layout templates; index 4 is the view-stub flag. */
public abstract class FlexibleStyleable {
    public static final int[] ATTRS = R.styleable.FlexibleTemplate;
}
