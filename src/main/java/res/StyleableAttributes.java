package res;

import com.xiaomi.subscreencenter.R;

/** Attributes of the auto-fitting text view: 0 minTextSize, 1 autoFit. */
public abstract class StyleableAttributes {
    public static final int[] autoFitTextAttrs = R.styleable.AutoFitTextView;
}
