/*
 * Turns an image URI into a pinned sub-screen card. createView builds a PinImageView and gives it
 * the compressed image from args if there is one, else the constructor's URI, then attaches a
 * delete callback. setAodState hides or dims the view's layers when AOD mode changes. The view's
 * isPressed flag, set by onPause and cleared by onResume, decides whether that change is applied
 * at once or animated. canSwipe reports ready, which ImageWidgetRunnable clears.
 */
package subscreen.widget2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.actionsheet.DispatchTask;
import app.assist.PinImageView;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;

public final class ImageWidget extends SubScreenWidget implements AppCard {

    public final Uri imageUri;
    public PinImageView imageView;
    /**
     * Gates canSwipe; ImageWidgetRunnable sets it to false for any kind other than 0.
     */
    public boolean ready;

    public ImageWidget(Uri imageUri) {
        super(5);
        this.imageUri = imageUri;
    }

    @Override
    public final boolean shouldPopup() {
        // With no args the card never pops up; with args the flag defaults to true when the key is
        // absent.
        if (args == null) {
            return false;
        }
        return args.getBoolean("should_popup", true);
    }


    @Override
    public final AppCard getMediaInfo() {
        return this;
    }

    @Override
    public final boolean canSwipe() {
        return ready;
    }


    @Override
    public final void setAodState(boolean inAod) {
        PinImageView pinView = imageView;
        // Acts only on a real change, so repeated calls with the same state neither restart
        // animations nor reset alphas.
        if (pinView.isShown != inAod) {
            pinView.isShown = inAod;
            // When isPressed is clear, values are applied at once with explicit visibility;
            // otherwise only alpha is animated.
            if (!pinView.isPressed) {
                pinView.touchView.setVisibility(inAod ? View.GONE : View.VISIBLE);
                pinView.touchView.setAlpha(inAod ? 0.0F : 1.0F);
                pinView.blurImage.setVisibility(inAod ? View.GONE : View.VISIBLE);
                // In AOD the blur layer and touch layer go to alpha 0 and the image stays visible
                // at 0.6; outside AOD the blur returns at 0.6 and the image at full alpha.
                pinView.blurImage.setAlpha(inAod ? 0.0F : 0.6F);
                pinView.pinImage.setAlpha(!inAod ? 1.0F : 0.6F);
                // The expand control is touched only when blur is enabled and the content
                // overflows.
                if (pinView.blurEnabled && pinView.isOverflow) {
                    pinView.expandView.setVisibility(inAod ? View.GONE : View.VISIBLE);
                    pinView.expandView.setAlpha(inAod ? 0.0F : 1.0F);
                }
            } else {
                Folme.use(pinView.touchView).to(ViewProperty.AUTO_ALPHA, inAod ? 0.0F : 1.0F);
                Folme.use(pinView.blurImage).to(ViewProperty.AUTO_ALPHA, inAod ? 0.0F : 0.6F);
                Folme.use(pinView.pinImage).to(ViewProperty.AUTO_ALPHA, !inAod ? 1.0F : 0.6F);
                if (pinView.blurEnabled && pinView.isOverflow) {
                    Folme.use(pinView.expandView).to(ViewProperty.AUTO_ALPHA, inAod ? 0.0F : 1.0F);
                }
            }
        }
    }

    @Override
    public final View createView(Context context) {
        imageView = new PinImageView(context);
        // Requires args to be non-null; a compressed copy, when present, replaces imageUri for
        // display.
        Uri compressed = args.getParcelable("__PIN_CONTENT_IMAGE_COMPRESS__", Uri.class);
        if (compressed != null) {
            imageView.setImagePath(compressed);
        } else {
            imageView.setImagePath(imageUri);
        }
        imageView.setDeleteCallback(new DispatchTask(this,
                26, context));
        return imageView;
    }

    @Override
    public final void onResume() {
        // Clears isPressed only if it is set, mirroring onPause, which sets it only if it is
        // clear.
        if (!imageView.isPressed) {
            return;
        }
        imageView.isPressed = false;
    }

    @Override
    public final void onPause() {
        if (imageView.isPressed) {
            return;
        }
        imageView.isPressed = true;
    }
}
