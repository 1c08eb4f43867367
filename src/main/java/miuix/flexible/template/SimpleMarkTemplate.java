package miuix.flexible.template;

import layout.MarkLayoutParams;

import android.view.View;

/**
 * A simple extension of {@link AbstractMarkTemplate} that uses each child's own layout params.
 */
public class SimpleMarkTemplate extends AbstractMarkTemplate {

    /**
     * Applies no table, so every child is laid out with the params it already carries.
     */
    @Override
    public MarkLayoutParams getLayoutParams(View child) {
        return getChildViewLayoutParamsSafe(child);
    }
}
