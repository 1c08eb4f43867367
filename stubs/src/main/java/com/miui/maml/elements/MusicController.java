// Stand-in for the MAML engine's <MusicControl> element (com.miui.maml.elements.MusicController):
// follows the top media session it is told of and puts its title, artist and play state into the
// widget's variables (<name>.title, <name>.artist, <name>.music_state).
package com.miui.maml.elements;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import com.miui.maml.ScreenElementRoot;
import com.miui.maml.data.IndexedVariable;
import com.miui.maml.music.ActiveSessionRecord;

import org.w3c.dom.Element;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MusicController extends ScreenElement {
    // Packages whose sessions count as music; empty means every session does.
    private static final Set<String> sMusicPackages = new CopyOnWriteArraySet<>();
    private volatile MediaController mMediaController;
    private final IndexedVariable mTitleVar;
    private final IndexedVariable mArtistVar;
    private final IndexedVariable mStateVar;

    public MusicController(Element node, ScreenElementRoot root) {
        super(node, root);
        mTitleVar = new IndexedVariable(mName + ".title", getVariables(), false);
        mArtistVar = new IndexedVariable(mName + ".artist", getVariables(), false);
        mStateVar = new IndexedVariable(mName + ".music_state", getVariables(), true);
    }

    public static Collection<String> getMusicPackageList() {
        return sMusicPackages;
    }

    public static void addMusicPackageList(Collection<String> packages) {
        sMusicPackages.addAll(packages);
    }

    public MediaController getMediaController() {
        return mMediaController;
    }

    // The session on top changed (null: none is left).
    public void updateAudioSession(ActiveSessionRecord record) {
        MediaController controller = record == null ? null : record.getMediaController();
        mMediaController = controller;
        onClientMetadataUpdate(record, controller == null ? null : controller.getMetadata());
        onPlaybackStateChanged(controller == null ? null : controller.getPlaybackState());
    }

    public void onClientMetadataUpdate(ActiveSessionRecord record, MediaMetadata metadata) {
        mTitleVar.set(metadata == null ? null : metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        mArtistVar.set(metadata == null ? null : metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        requestUpdate();
    }

    public void onPlaybackStateChanged(PlaybackState state) {
        mStateVar.set(state != null && state.getState() == PlaybackState.STATE_PLAYING ? 1 : 0);
        requestUpdate();
    }
}
