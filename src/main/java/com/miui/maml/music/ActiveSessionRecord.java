/*
 * Wraps one media session for ActiveAudioSessionManager. Each record owns a dedicated
 * HandlerThread, and its MediaController callback runs on that thread. The callback forwards
 * metadata and playback-state changes to the manager, passing the record itself so the manager can
 * compare it with its top record. release unregisters the callback and stops the thread, after
 * which no more changes are forwarded.
 */
package com.miui.maml.music;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.miui.maml.util.MamlLog;

public class ActiveSessionRecord {

    private static final String TAG = "ActiveSessionRecord";

    private final AppMetaData mAppMetaData;
    private final ActiveAudioSessionManager mActiveAudioSessionManager;
    private final MediaController mMediaController;
    private final MediaControllerCallback mControllerCallback;
    private Handler handler;
    private HandlerThread handlerThread;

    public ActiveSessionRecord(ActiveAudioSessionManager mActiveAudioSessionManager,
                               MediaController mMediaController,
                               AppMetaData mAppMetaData) {
        super();
        this.mActiveAudioSessionManager = mActiveAudioSessionManager;
        this.mMediaController = mMediaController;
        this.mAppMetaData = mAppMetaData;
        this.mControllerCallback = new ActiveSessionRecord.MediaControllerCallback();

        // One thread per record. start must come before getLooper, which returns null for a thread
        // that is not running.
        this.handlerThread = new HandlerThread("MediaControllerHandlerThread");
        this.handlerThread.start();

        handler = new Handler(this.handlerThread.getLooper());

        // Registered last, so no callback can arrive before every field is set.
        this.mMediaController.registerCallback(this.mControllerCallback, handler);
    }

    public MediaController getMediaController() {
        return this.mMediaController;
    }

    public String getPackageName() {
        return this.mAppMetaData.getPackageName();
    }

    /**
     * Reports STATE_NONE when the session has no playback state yet.
     */
    public int getPlaybackState() {
        PlaybackState playbackState = this.mMediaController.getPlaybackState();
        return playbackState == null ? PlaybackState.STATE_NONE : playbackState.getState();
    }

    /**
     * Unregisters before stopping the thread, then drops pending messages and lets the looper quit
     * once already-due work is done.
     */
    public void release() {
        this.mMediaController.unregisterCallback(this.mControllerCallback);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }

        if (this.handlerThread != null) {
            this.handlerThread.quitSafely();
            this.handlerThread = null;
        }
        MamlLog.w(TAG, "release handler=" + this.handler + " handlerThread=" + this.handlerThread);
    }

/**
 * Runs on the record's handler thread. Only metadata and playback-state changes reach the manager;
 * destruction and session events are only logged.
 */
public final class MediaControllerCallback extends MediaController.Callback {

    private MediaControllerCallback() {
        super();
    }

    @Override
    public void onMetadataChanged(MediaMetadata metadata) {
        super.onMetadataChanged(metadata);
        MamlLog.d(ActiveSessionRecord.TAG, "onMetadataChanged");
        // The manager takes its lock here, so this handler thread blocks while another thread
        // holds it.
        ActiveSessionRecord.this.mActiveAudioSessionManager.onActiveSessionMediaMetadataChange(ActiveSessionRecord.this, metadata);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        super.onPlaybackStateChanged(state);
        MamlLog.d(ActiveSessionRecord.TAG, "onPlaybackStateChanged");
        ActiveSessionRecord.this.mActiveAudioSessionManager.onActiveSessionPlaybackStateChange(ActiveSessionRecord.this, state);
    }

    @Override
    public void onSessionDestroyed() {
        super.onSessionDestroyed();
        MamlLog.d(ActiveSessionRecord.TAG, "onSessionDestroyed");
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        super.onSessionEvent(event, extras);
        MamlLog.d( ActiveSessionRecord.TAG, "onSessionEvent");
    }
}
}
