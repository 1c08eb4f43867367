/*
 * Feeds each frame of a spring on the i0 property straight into sb.b0 and redraws. Unlike
 * ProgressSyncListener, it does not clamp the value and does not update the progress on
 * completion. On cancel it snaps b0 and the i0 value to the target sb.r, so an interrupted spring
 * leaves no stale drawn position.
 */
package app.seekbar;

import java.util.Collection;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

public final class ValueUpdateListener extends TransitionListener {

    public final ProgressChangeListener owner;

    public ValueUpdateListener(ProgressChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(Object toTag) {
        super.onCancel(toTag);
        if (owner.seekBar.b0 != owner.seekBar.r) {
            owner.seekBar.b0 = owner.seekBar.r;
            owner.seekBar.w.folmeImpl.setTo(SeekBar.i0, owner.seekBar.b0);
            owner.seekBar.invalidate();
        }
    }

    @Override
    public void onUpdate(Object toTag, Collection<UpdateInfo> updateInfoList) {
        UpdateInfo info = UpdateInfo.findBy(updateInfoList, SeekBar.i0);
        if (info != null) {
            owner.seekBar.b0 = info.getFloatValue();
            owner.seekBar.invalidate();
        }
    }
}
