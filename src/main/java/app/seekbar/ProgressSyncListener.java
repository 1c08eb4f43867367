/*
 * Listens to a spring on the seek bar's i0 property and keeps the drawn value in sb.b0 and the
 * bar's progress in step with the target sb.r. Each frame copies the animated value into b0,
 * clamped to the range a(s) to getMax(). A cancel snaps b0 and the i0 value to r, and completion
 * sets the progress to r if it differs.
 */
package app.seekbar;

import java.util.Collection;

import miuix.androidbasewidget.widget.SeekBar;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;

public final class ProgressSyncListener extends TransitionListener {

    public final ProgressChangeListener owner;

    public ProgressSyncListener(ProgressChangeListener owner) {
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
    public void onComplete(Object toTag) {
        if (owner.seekBar.getProgress() != owner.seekBar.r) {
            owner.seekBar.setProgress(owner.seekBar.r);
        }
    }

    @Override
    public void onUpdate(Object toTag, Collection<UpdateInfo> updateInfoList) {
        UpdateInfo info = UpdateInfo.findBy(updateInfoList, SeekBar.i0);
        if (info != null) {
            SeekBar s = owner.seekBar;
            s.b0 = info.getFloatValue();
            // Spring overshoot can pass the ends; for example, a frame value of 103.2 with
            // getMax() 100 is stored as 100.
            s.b0 = Math.max(SeekBar.a(s), Math.min(s.getMax(), s.b0));
            s.invalidate();
        }
    }
}
