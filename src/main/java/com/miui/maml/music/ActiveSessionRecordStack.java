package com.miui.maml.music;

import android.media.session.MediaController;
import android.media.session.PlaybackState;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The active media sessions, most recently started first. The top audio session is the first one
 * that is playing, or the first one when none plays.
 */
public class ActiveSessionRecordStack {
    private final ArrayList<ActiveSessionRecord> mRecords = new ArrayList<>();

    public Iterator<ActiveSessionRecord> iterator() {
        return mRecords.iterator();
    }

    public boolean isEmpty() {
        return mRecords.isEmpty();
    }

    public void add(ActiveSessionRecord record) {
        mRecords.add(0, record);
    }

    public void remove(ActiveSessionRecord record) {
        mRecords.remove(record);
    }

    public ActiveSessionRecord findByMediaController(MediaController controller) {
        for (ActiveSessionRecord record : mRecords) {
            if (record.getMediaController().getSessionToken().equals(controller.getSessionToken())) {
                return record;
            }
        }
        return null;
    }

    public ActiveSessionRecord getTopAudioSession() {
        for (ActiveSessionRecord record : mRecords) {
            if (record.getPlaybackState() == PlaybackState.STATE_PLAYING) {
                return record;
            }
        }
        return mRecords.isEmpty() ? null : mRecords.get(0);
    }

    // A session that starts playing moves first. True when that changes the top audio session.
    public boolean onPlaybackStateChange(ActiveSessionRecord record, int state) {
        ActiveSessionRecord oldTop = getTopAudioSession();
        if (state == PlaybackState.STATE_PLAYING && mRecords.remove(record)) {
            mRecords.add(0, record);
        }
        return getTopAudioSession() != oldTop;
    }
}
