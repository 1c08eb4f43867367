/*
 * A controller with no floating behaviour: most callbacks do nothing, floating is never allowed,
 * swiping is off, it is always ready and back presses are not consumed. wrapContentView just keeps
 * the given view as contentView, so that one view is the returned container and also what getView
 * and getLayoutParams report.
 */
package floating;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import switchstate.SwitchConfig;
import utils.DeviceUtils;

public final class NullFloatingController extends FloatingController {
    public View contentView;
    public Drawable background;

    @Override
    public void finishWithTransition() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setStateInfo(SwitchConfig registry) {
    }

    @Override
    public void hideDimView() {

    }

    @Override
    public void hideMainView() {

    }

    @Override
    public void slideOut() {

    }

    @Override
    public void slideIn() {

    }

    @Override
    public void bindView(View decorView, boolean visibility) {
        // Skipped until wrapContentView has stored a content view; night mode gets solid black,
        // otherwise the background field.
        if (contentView != null) {
            if (DeviceUtils.isNightMode(contentView.getContext()))
                contentView.setBackground(new ColorDrawable(Color.BLACK));
            else
                contentView.setBackground(background);
        }
    }

    @Override
    public void setFloating(boolean floating) {

    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public boolean isFloatingAllowed() {
        return false;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Needs wrapContentView to have run first.
        return contentView.getLayoutParams();
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void attachView() {

    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    @Override
    public ViewGroup wrapContentView(View contentView, boolean isFloating) {
        this.contentView = contentView;
        // The content must already be a ViewGroup; it is returned unwrapped.
        return (ViewGroup) contentView;
    }

    @Override
    public void setPanelVisible(boolean visibility) {

    }

    @Override
    public View findView(int resId) {
        return null;
    }
}
