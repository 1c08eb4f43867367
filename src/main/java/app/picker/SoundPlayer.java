/*
 * Each instance starts its own background HandlerThread at construction, and playState begins at
 * 1.
 */
package app.picker;

import android.os.HandlerThread;

public final class SoundPlayer {

    public final HandlerThread soundThread;

    public int playState = 1;

    public SoundPlayer() {
        soundThread = new HandlerThread("NumberPicker_sound_play");
        soundThread.start();
    }
}
