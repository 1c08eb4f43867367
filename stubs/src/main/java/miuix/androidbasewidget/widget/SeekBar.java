// Stand-in for the maker's UI library (miuix.androidbasewidget.widget.SeekBar): a seek bar whose
// shown progress (b0, property i0) and progress (property j0) can be driven by Folme springs through
// the holders w and x; it can snap to the middle (f, inside the fraction range d..e), keep the
// progress inside the fraction bounds h..i, and scale its thumb. r is the progress it moves to, g
// whether the last update ended at a bound, y the app's listener; a(bar) is its minimum.
package miuix.androidbasewidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatSeekBar;
import app.seekbar.FolmeHolder;
import miuix.animation.property.IntValueProperty;

public class SeekBar extends AppCompatSeekBar {
    /** The shown progress (b0). */
    public static final IntValueProperty i0 = new IntValueProperty("targetProgress") {
        @Override
        public int getIntValue(Object target) {
            return Math.round(((SeekBar) target).b0);
        }

        @Override
        public void setIntValue(Object target, int value) {
            SeekBar bar = (SeekBar) target;
            bar.b0 = value;
            bar.c();
        }
    };

    /** The progress itself. */
    public static final IntValueProperty j0 = new IntValueProperty("progress") {
        @Override
        public int getIntValue(Object target) {
            return ((SeekBar) target).getProgress();
        }

        @Override
        public void setIntValue(Object target, int value) {
            ((SeekBar) target).setProgress(value);
        }
    };

    public boolean b;
    public boolean f;
    public boolean g;
    public boolean c0;
    public boolean d0;
    public boolean e0;
    public float d = 0.46f;
    public float e = 0.54f;
    public float h = 0f;
    public float i = 1f;
    public int r;
    public float b0;
    public final FolmeHolder w = new FolmeHolder();
    public final FolmeHolder x = new FolmeHolder();
    public OnSeekBarChangeListener y;
    private float thumbScale = 1f;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        miuix.animation.Folme.use(w);
        miuix.animation.Folme.use(x);
        r = getProgress();
        b0 = getProgress();
    }

    public static int a(SeekBar bar) {
        return bar.getMin();
    }

    /** The progress at a fraction of the range. */
    public int b(float fraction) {
        return a(this) + Math.round(fraction * (getMax() - a(this)));
    }

    /** Redraws the shown progress. */
    public void c() {
        invalidate();
    }

    public float getThumbScale() {
        return thumbScale;
    }

    public void setThumbScale(float scale) {
        thumbScale = scale;
        if (getThumb() != null) {
            getThumb().setLevel(Math.round(scale * 10000 / 2));
        }
        invalidate();
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        y = listener;
        super.setOnSeekBarChangeListener(listener);
    }
}
