/*
 * Full-screen view that shows one pinned text message on a card, over a background that can dim.
 * The constructor inflates the layout and gives the card either live blur or a flat pin color,
 * based on the configuration's blur field. It also routes card taps to a ClickDispatcher and sizes
 * the app icon from the device icon table. setHidden fades or hides the card and dims the
 * background; setText and setContentAlpha update the content layer.
 */
package app.assist;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import blur.BlurController;
import app.device.DeviceResources;
import app.device.ReflectUtils2;
import blur.BlurBlendStyle;
import app.ui.popup.ClickDispatcher;
import app.ui.popup.OutlineProvider;

import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.pin.PinMessageBackgroundView;
import com.xiaomi.subscreencenter.pin.PinMessageTextView;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;

public final class PinMessageView extends FrameLayout implements ContentAlphaTarget {
    public final View cardView;
    public final View contentView;
    public final PinMessageTextView textView;
    public final PinMessageBackgroundView backgroundView;
    public float contentAlpha = 1.0f;
    public Runnable deleteCallback;
    /**
     * Decides whether setHidden animates its changes or applies them at once.
     */
    public boolean isAnimated;
    public boolean isHidden;

    public PinMessageView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.pin_message, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // Only a blur value of 1 enables blur; if the field cannot be read, the default 2 leaves
        // blur off.
        boolean useBlur = ((Integer) ReflectUtils2.getFieldValue(getResources().getConfiguration(), "blur", int.class).orElse(2)).intValue() == 1;
        this.contentView = findViewById(R.id.content_view);
        this.textView = (PinMessageTextView) findViewById(R.id.pin_message_text);
        this.cardView = findViewById(R.id.card_view);
        cardView.setOutlineProvider(new OutlineProvider(5));
        cardView.setClipToOutline(true);
        if (useBlur) {
            BlurController.setBlurMode(cardView, 1);
            BlurController.setBlurType(cardView, 1);
            BlurController.setBlurRadius(cardView, 70);
            BlurBlendStyle blendStyle = BlurBlendStyle.DEFAULT;
            BlurController.setBlendColors(cardView, blendStyle.colors, blendStyle.modes);
        } else {
            cardView.setBackgroundColor(getResources().getColor(R.color.pin_background, null));
        }
        // Touch feedback without tint goes on the card, which is also the click target.
        Folme.use(cardView).touch().setTint(0).handleTouchOf(cardView);
        cardView.setOnClickListener(new ClickDispatcher(this, 5));
        this.backgroundView = (PinMessageBackgroundView) findViewById(R.id.background_view);
        View appIcon = findViewById(R.id.app_icon);
        ViewGroup.LayoutParams layoutParams = appIcon.getLayoutParams();
        // The icon width is the dimension resource at key 2 of the device icon table, the same one
        // PinImageView uses for its frame.
        layoutParams.width = getResources().getDimensionPixelSize(((SparseIntArray) DeviceResources.iconTable.target).get(2));
        appIcon.setLayoutParams(layoutParams);
    }

    public final void setHidden(boolean hidden) {
        // Repeated calls with the same state are ignored, so the animations below are not
        // restarted.
        if (this.isHidden == hidden) {
            return;
        }
        this.isHidden = hidden;
        float f = 1.0f;
        // Without animation, the card is set to GONE (8) or VISIBLE (0) with matching alpha at
        // once; with animation, an auto-alpha transition fades it.
        if (!this.isAnimated) {
            this.cardView.setVisibility(hidden ? 8 : 0);
            this.cardView.setAlpha(hidden ? 0.0f : 1.0f);
        } else {
            Folme.use(this.cardView).to(ViewProperty.AUTO_ALPHA, Float.valueOf(hidden ? 0.0f : 1.0f));
        }
        PinMessageBackgroundView pinMessageBackgroundView = this.backgroundView;
        // The background tracks its own hidden state in isDirty and dims to alpha 0.6 while
        // hidden, animating only when it is active.
        if (pinMessageBackgroundView.isDirty != hidden) {
            pinMessageBackgroundView.isDirty = hidden;
            if (pinMessageBackgroundView.isActive) {
                Folme.use(pinMessageBackgroundView).to(ViewProperty.ALPHA, Float.valueOf(hidden ? 0.6f : 1.0f));
            } else {
                if (hidden) {
                    f = 0.6f;
                }
                pinMessageBackgroundView.setAlpha(f);
            }
        }
    }

    @Override
    public void setContentAlpha(float alpha) {
        if (this.contentAlpha == alpha) {
            return;
        }
        this.contentAlpha = alpha;
        // Only the content layer fades; the card and background keep their alpha.
        this.contentView.setAlpha(alpha);
    }

    public void setDeleteCallback(Runnable runnable) {
        this.deleteCallback = runnable;
    }

    public void setText(String text) {
        this.textView.setAutoLayoutText(text);
    }
}
