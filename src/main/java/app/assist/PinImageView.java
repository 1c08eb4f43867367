/*
 * Full-screen view that shows one pinned image on a card. The constructor inflates the layout,
 * gives the card either live blur or a solid background based on the configuration's blur field,
 * and routes taps on the touch layer to a ClickDispatcher. setImagePath decodes a URI to a bitmap
 * through Glide into a BitmapLoadCallback. applyImage passes a bitmap to the private layout step,
 * which chooses crop or fit-with-blurred-backdrop from the bitmap's aspect ratio.
 */
package app.assist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import blur.BlurController;
import app.anim.BusinessConfig;
import app.device.AnimUtils;
import app.device.DeviceResources;
import app.device.ReflectUtils2;
import blur.BlurBlendStyle;
import app.ui.popup.ClickDispatcher;
import app.ui.popup.OutlineProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.xiaomi.subscreencenter.R;

import logger.FLLog;

import miuix.animation.Folme;

public final class PinImageView extends FrameLayout implements ContentAlphaTarget {
    /**
     * Shared by all instances; only its threshold field is read directly here, as the luminance
     * cutoff in setImagePathInternal.
     */
    public static final BusinessConfig animConfig = new BusinessConfig(0.83F, 0.73F, 0.95F, 0.93F, 10, 240);
    public final View imageContainer;
    public final ImageView pinImage;
    public final View cardView;
    public final ImageView blurImage;
    public final View expandView;
    public final View touchView;
    public final boolean blurEnabled;
    public float contentAlpha = 1.0f;
    public Runnable deleteCallback;
    public boolean isShown;
    /**
     * Set once an image's average luminance passes the config threshold; nothing here clears it.
     */
    public boolean isOverflow;
    public boolean isPressed;

    public PinImageView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.pin_image, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // The blur field is read by reflection; if it cannot be read, the default 2 counts as off,
        // and only a value of 1 turns blur on.
        boolean blurEnabledFlag = ((Integer) ReflectUtils2.getFieldValue(getResources().getConfiguration(), "blur", int.class).orElse(2)).intValue() == 1;
        this.blurEnabled = blurEnabledFlag;
        this.pinImage = (ImageView) findViewById(R.id.image);
        this.imageContainer = findViewById(R.id.image_container);
        this.cardView = findViewById(R.id.card_view);
        this.touchView = findViewById(R.id.touch_view);
        cardView.setClipToOutline(true);
        this.blurImage = (ImageView) findViewById(R.id.blur_image);
        cardView.setOutlineProvider(new OutlineProvider(3));
        this.expandView = findViewById(R.id.more_view);
        expandView.setOutlineProvider(new OutlineProvider(4));
        expandView.setClipToOutline(true);
        // With blur on, the card gets blur mode, blur type, radius 70 and the default blend
        // colors; otherwise it gets the flat pin background color.
        if (blurEnabledFlag) {
            BlurController.setBlurMode(cardView, 1);
            BlurController.setBlurType(cardView, 1);
            BlurController.setBlurRadius(cardView, 70);
            BlurBlendStyle blendStyle = BlurBlendStyle.DEFAULT;
            BlurController.setBlendColors(cardView, blendStyle.colors, blendStyle.modes);
        } else {
            cardView.setBackgroundColor(getResources().getColor(R.color.pin_background, null));
        }
        // Touch feedback without tint is attached to the same view that receives the click.
        Folme.use(touchView).touch().setTint(0).handleTouchOf(touchView);
        touchView.setOnClickListener(new ClickDispatcher(this, 4));
    }

    public static void applyImage(PinImageView pinImageView, Bitmap bitmap) {
        pinImageView.setImagePathInternal(bitmap);
    }

    private void setImagePathInternal(Bitmap bitmap) {
        // A bright image marks the view as overflowed and shows the expand view, unless the view
        // is already shown or blur is off.
        if (AnimUtils.averageLuminance(bitmap, animConfig) > animConfig.threshold) {
            isOverflow = true;
            if (!isShown && blurEnabled) {
                expandView.setVisibility(View.VISIBLE);
            }
        }
        // Images near the configured aspect ratio fill the frame by cropping, so the blurred
        // backdrop is hidden and the container margins are cleared.
        if (PinManager.isNearAspectRatio(bitmap)) {
            pinImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            blurImage.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams()).setMargins(0, 0, 0, 0);
            pinImage.setImageBitmap(bitmap);
        } else {
            // Other aspect ratios are fitted and backed by a blurred copy of the image
            pinImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            pinImage.setImageBitmap(bitmap);
            // The blur radius is a pixel dimension used for both axes; DECAL leaves samples
            // outside the image transparent.
            float dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.pin_vertical_image_blur);
            blurImage.setRenderEffect(RenderEffect.createBlurEffect(dimensionPixelSize, dimensionPixelSize, Shader.TileMode.DECAL));
            blurImage.setImageBitmap(bitmap);
            blurImage.setAlpha(0.6f);
            blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            View frame = findViewById(R.id.image_frame);
            ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
            // The frame width is the dimension resource stored at key 2 of the device icon table.
            layoutParams.width = getResources().getDimensionPixelSize(((SparseIntArray) DeviceResources.iconTable.target).get(2));
            frame.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setContentAlpha(float alpha) {
        // Only the image and the touch layer fade; the card background keeps its alpha.
        if (this.contentAlpha == alpha) {
            return;
        }
        this.contentAlpha = alpha;
        pinImage.setAlpha(alpha);
        touchView.setAlpha(alpha);
    }

    public void setDeleteCallback(Runnable runnable) {
        this.deleteCallback = runnable;
    }

    public void setImagePath(Uri uri) {
        Activity activity = AnimUtils.getActivity(getContext());
        // Loading is skipped with a log when there is no host activity or the activity is
        // destroyed.
        if (activity == null || activity.isDestroyed()) {
            FLLog.e("PinImageView", "Not load image for a destroyed activity");
        } else {
            ((RequestBuilder) Glide.with(this).asBitmap().load(uri)).into(new BitmapLoadCallback(this, 1));
        }
    }
}
