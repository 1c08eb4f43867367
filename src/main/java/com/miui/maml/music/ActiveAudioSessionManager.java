/*
 * Keeps a local stack of records that mirrors the platform's active media sessions, and tells a
 * weakly held MusicController which session is on top. The constructor registers a session
 * listener and does a first refresh. The listener and refreshFromMediaSessionService both filter
 * sessions by the music package list, when that list is non-empty, and pass the result to
 * handleOnActiveSessionsChanged. That method diffs the sessions against the stack by session
 * token, releases records for sessions that are gone and creates records for new ones. Each record
 * calls back into the two change handlers from its own handler thread, so all stack access goes
 * through mLock. release unregisters the listener and releases every record.
 */
package com.miui.maml.music;

import android.content.pm.PackageManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.text.TextUtils;

import com.miui.maml.elements.MusicController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActiveAudioSessionManager {

    private final MediaSessionManager mSessionManager;

    /**
     * Holds one record per tracked session and decides which is the top session; it is only read
     * or changed while holding mLock.
     */
    private final ActiveSessionRecordStack mSessionRecordStack =
            new ActiveSessionRecordStack();
    private final OnActiveSessionListener mSessionListener;
    /**
     * Held weakly so this manager does not keep the controller alive; every use re-reads get() and
     * skips notifying when it returns null.
     */
    private final WeakReference<MusicController> mMusicControllerRef;
    private final PackageManager mPackageManager;
    /**
     * Guards mSessionRecordStack against concurrent callbacks from record handler threads and from
     * the session listener.
     */
    private final Object mLock = new Object();

    public ActiveAudioSessionManager(
            PackageManager packageManager,
            MediaSessionManager sessionManager,
            MusicController controller) {
        super();
        this.mMusicControllerRef = new WeakReference<>(controller);
        this.mPackageManager = packageManager;
        this.mSessionManager = sessionManager;
        this.mSessionListener = new OnActiveSessionListener();

        // The listener is registered before the first refresh; the null argument is the
        // notification listener component, not a handler.
        mSessionManager.addOnActiveSessionsChangedListener(mSessionListener, null);

        // Fills the stack from the current sessions, so the controller may already get
        // updateAudioSession during construction.
        refreshFromMediaSessionService();
    }

    /**
     * Matches by session token rather than object identity, so two MediaController objects for the
     * same session count as equal; a null list counts as empty.
     */
    private boolean contains(
            List<MediaController> list,
            MediaController controller) {
        boolean b = false;
        if (list == null) {
            return b;
        } else {
            for (MediaController mediaController : list) {
                if (mediaController.getSessionToken().equals(controller.getSessionToken())) {
                    return true;
                }
            }
            return b;
        }
    }

    /**
     * Fills addedSessions with active sessions missing from oldSessions and removeSessions with
     * old sessions missing from activeSessions. For example, old {A,B} and active {B,C} give added
     * {C} and removed {A}. A null activeSessions puts every old session in removeSessions. Both
     * lists must be supplied empty by the caller.
     */
    private void diffExistLocked(
            List<MediaController> activeSessions,
            List<MediaController> oldSessions,
            List<MediaController> removeSessions,
            List<MediaController> addedSessions) {

        if (activeSessions != null) {
            for (MediaController mediaSession : activeSessions) {
                if (!contains(oldSessions, mediaSession)) {
                    addedSessions.add(mediaSession);
                }
            }
        }

        for (MediaController mediaSession : oldSessions) {
            if (!contains(activeSessions, mediaSession)) {
                removeSessions.add(mediaSession);
            }
        }
    }

    /**
     * Snapshot of the controllers in stack iteration order; the caller must hold mLock.
     */
    private List<MediaController> getMediaControllerLocked() {
        List<MediaController> controllers = new ArrayList<>();
        Iterator<ActiveSessionRecord> running = mSessionRecordStack.iterator();
        while (running.hasNext()) {
            ActiveSessionRecord record = running.next();
            controllers.add(record.getMediaController());
        }

        return controllers;
    }

    /**
     * Returns -1 when the package is not installed, and that -1 is stored as the uid.
     */
    private int getUidByPackageName(String appPackageName) {
        int uid = -1;
        try {
            uid = mPackageManager.getPackageUid(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            uid = -1;
        }

        return uid;
    }

    /**
     * Applies a new session list to the stack and notifies the controller only when the top
     * package changes. For example, if the top was package P and P's session ends while Q's
     * appears, the old name is P and the new one is Q, so updateAudioSession gets Q's record. If
     * only P's second session is added, the names match and the controller is not told.
     */
    private void handleOnActiveSessionsChanged(List<MediaController> activeSessions) {
        boolean changed = false;
        ActiveSessionRecord oldActiveSessionRecord;
        String oldPackageName;
        List<MediaController> addedSessions;
        List<MediaController> removeSessions;
        synchronized (this.mLock) {
            // The old top package is captured before any change, so that it can be compared with
            // the new top afterwards.
            oldActiveSessionRecord = mSessionRecordStack.getTopAudioSession();
            if (oldActiveSessionRecord == null) {
                oldPackageName = null;
            } else {
                oldPackageName = oldActiveSessionRecord.getPackageName();
            }

            addedSessions = new ArrayList<>();
            removeSessions = new ArrayList<>();
            // The old list is taken from the stack itself, so the diff is always against what is
            // currently tracked.
            diffExistLocked(activeSessions, this.getMediaControllerLocked(), removeSessions, addedSessions);
            if (!removeSessions.isEmpty()) {
                changed = true;
                Iterator<MediaController> removeIterator = removeSessions.iterator();

                while (removeIterator.hasNext()) {
                    MediaController controller = removeIterator.next();
                    ActiveSessionRecord record = mSessionRecordStack.findByMediaController(controller);
                    if (record != null) {
                        // Released before removal so the record's callback stops and its handler
                        // thread quits.
                        record.release();
                        mSessionRecordStack.remove(record);
                    }
                }
            }

            if (!addedSessions.isEmpty()) {
                changed = true;
                Iterator<MediaController> addIterator = addedSessions.iterator();

                while (addIterator.hasNext()) {
                    MediaController controller = addIterator.next();
                    String controllerPackageName = controller.getPackageName();
                    AppMetaData appMetaData =
                            new AppMetaData(controllerPackageName, this.getUidByPackageName(controllerPackageName));
                    this.mSessionRecordStack.add(new ActiveSessionRecord(this, controller, appMetaData));
                }
            }
        }

        ActiveSessionRecord newActiveSessionRecord;
        synchronized (this.mLock) {
            newActiveSessionRecord = this.mSessionRecordStack.getTopAudioSession();
        }

        // With no additions or removals the controller is never told, even if the top record
        // differs from before.
        if (changed) {
            String newPackageName = newActiveSessionRecord == null ? null : newActiveSessionRecord.getPackageName();

            boolean isSamePackage = TextUtils.equals(oldPackageName, newPackageName);
            MusicController controller = null;
            synchronized (this.mLock) {
                if (this.mMusicControllerRef != null) {
                    controller = mMusicControllerRef.get();
                }

                if (isSamePackage == false) {
                    if (controller != null) {
                        // Reads the top again under this lock instead of reusing
                        // newActiveSessionRecord, so the controller gets the stack's state at
                        // notification time, possibly null.
                        controller.updateAudioSession(this.mSessionRecordStack.getTopAudioSession());
                    }
                }
            }
        }
    }

    /**
     * Forwards metadata only when the record is the top one and the controller's current
     * MediaController is the very same object. Otherwise the metadata is dropped and the
     * controller is pointed at the current top session instead, so an update from a non-top
     * session still makes the controller resync.
     */
    public void onActiveSessionMediaMetadataChange(ActiveSessionRecord record, MediaMetadata metadata) {
        MusicController controller = null;

        synchronized (this.mLock) {
            ActiveSessionRecord topRecord = this.mSessionRecordStack.getTopAudioSession();
            if (this.mMusicControllerRef != null) {
                controller = mMusicControllerRef.get();
            }
            if (controller != null) {
                boolean isSessionEquals = false;
                MediaController m;
                // Compares objects by identity, not by session token.
                if (topRecord == record && (m = controller.getMediaController()) != null) {
                    isSessionEquals = m == record.getMediaController();
                }
                if (isSessionEquals) {
                    controller.onClientMetadataUpdate(record, metadata);
                } else {
                    ActiveSessionRecord topAudioSession = this.mSessionRecordStack.getTopAudioSession();
                    controller.updateAudioSession(topAudioSession);
                }
            }
        }
    }

    /**
     * Records the new state in the stack; if the top session changed the controller gets the new
     * top session, and the state is forwarded when it belongs to the top session.
     */
    public void onActiveSessionPlaybackStateChange(ActiveSessionRecord record, PlaybackState playbackState) {
        // A null state is ignored completely: the stack is not updated and nothing is notified.
        if (playbackState != null) {
            MusicController controller;
            boolean changed;
            synchronized (this.mLock) {
                changed = this.mSessionRecordStack.onPlaybackStateChange(record, playbackState.getState());
                controller = null;
                if (this.mMusicControllerRef != null) {
                    controller = mMusicControllerRef.get();
                }
                if (controller != null) {
                    // The top session is updated before the state is forwarded, so the controller
                    // already holds the new top when the state arrives. If record R starts playing
                    // and becomes the top, the controller gets updateAudioSession(R) and then R's
                    // state.
                    if (changed) {
                        ActiveSessionRecord r = this.mSessionRecordStack.getTopAudioSession();
                        controller.updateAudioSession(r);
                    }
                    if (record == this.mSessionRecordStack.getTopAudioSession()) {
                        controller.onPlaybackStateChanged(playbackState);
                    }
                }
            }

        }
    }

    /**
     * Repopulates the stack lazily when it is empty. The result can still be null when no sessions
     * are active.
     */
    public ActiveSessionRecord queryTopActiveSessionRecord() {
        boolean empty;
        synchronized (this.mLock) {
            empty = this.mSessionRecordStack.isEmpty();
        }

        if (empty) {
            // Called outside the lock; the refresh path takes mLock itself.
            refreshFromMediaSessionService();
        }
        synchronized (this.mLock) {
            ActiveSessionRecord sessionRecord =
                    this.mSessionRecordStack.getTopAudioSession();

            return sessionRecord;
        }
    }

    /**
     * Reloads the active sessions, keeping only those of known music packages when such a list is set.
     */
    public void refreshFromMediaSessionService() {
        // The null argument means no notification listener component is given.
        List<MediaController> activeSessions =
                mSessionManager.getActiveSessions(null);

        // An empty package list means no filtering; otherwise non-matching sessions are removed in
        // place from the returned list.
        if (!MusicController.getMusicPackageList().isEmpty() && activeSessions != null) {

            Iterator<MediaController> iterator = activeSessions.iterator();
            while (iterator.hasNext()) {
                MediaController m = iterator.next();
                if (!MusicController.getMusicPackageList().contains(m.getPackageName())) {
                    iterator.remove();
                }
            }
        }
        // A null list reaches the diff as an empty one, so every tracked record is released.
        handleOnActiveSessionsChanged(activeSessions);
    }

    /**
     * Unregisters the listener first so no new session list can re-add records, then releases all
     * records; the controller is not notified.
     */
    public void release() {
        mSessionManager.removeOnActiveSessionsChangedListener(mSessionListener);
        synchronized (this.mLock) {
            // Records are copied first so the stack is not changed while its own iterator is in
            // use.
            List<ActiveSessionRecord> records = new ArrayList<>();
            Iterator<ActiveSessionRecord> running = mSessionRecordStack.iterator();
            while (running.hasNext()) {
                records.add(running.next());
            }
            for (ActiveSessionRecord record : records) {
                record.release();
                mSessionRecordStack.remove(record);
            }
        }
    }

    public final class OnActiveSessionListener implements MediaSessionManager.OnActiveSessionsChangedListener {
        private OnActiveSessionListener() {
            super();
        }

        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {

            List<MediaController> activeSessions = controllers;
            // Same filter as refreshFromMediaSessionService, applied in place to the list the
            // platform passes in.
            if (!MusicController.getMusicPackageList().isEmpty() && activeSessions != null) {
                Iterator<MediaController> iterator = activeSessions.iterator();
                while (iterator.hasNext()) {
                    MediaController mediaController = iterator.next();
                    if (!MusicController.getMusicPackageList().contains(mediaController.getPackageName())) {
                        iterator.remove();
                    }
                }
            }
            ActiveAudioSessionManager.this.handleOnActiveSessionsChanged(activeSessions);
        }
    }

}
