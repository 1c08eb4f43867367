package widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.subscreencenter.R;

/**
 * The guide's last step: a bubble with the screen-off animation over a rounded background; a tap
 * on it runs the start callback. The guide panel fades the bubble, background and animation in
 * (starting hidden) and starts the animation through the handler.
 */
public final class GuideBubbleView extends FrameLayout {
    public final View bubbleBackground;
    public final LottieAnimationView lottieView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean bubbleShown;

    public GuideBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(0x99, 0x20, 0x20, 0x20));
        background.setCornerRadius(48f);
        this.bubbleBackground = new View(context);
        this.bubbleBackground.setBackground(background);
        addView(this.bubbleBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.lottieView = new LottieAnimationView(context);
        this.lottieView.setAnimation(R.raw.guide_off_screen_animation);
        addView(this.lottieView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        for (View view : new View[]{this, this.bubbleBackground, this.lottieView}) {
            view.setAlpha(0f);
            view.setVisibility(View.GONE);
        }
    }

    public final void setStartCallback(Runnable callback) {
        setOnClickListener(view -> callback.run());
    }
}
