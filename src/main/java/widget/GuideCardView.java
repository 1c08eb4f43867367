package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The guide's card: a tip text, a looping gesture animation and a dot. The guide panel inflates
 * the card's content, looks the three views up and fades them in and out, keeping here whether
 * the text (with the animation) and the dot are shown.
 */
public final class GuideCardView extends FrameLayout {
    public View titleView;
    public LottieAnimationView animationView;
    public View dotView;
    public boolean textShown;
    public boolean dotShown;

    public GuideCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
