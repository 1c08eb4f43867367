// Stand-in for the MAML engine's video view contract (com.miui.maml.elements.video.IVideoHolder):
// what the engine's video element asks of the view that plays its video.
package com.miui.maml.elements.video;

import android.media.MediaDataSource;
import android.view.View;

import com.miui.maml.data.Variables;

public interface IVideoHolder {
    void doTick();

    View getView();

    void init(Variables vars);

    void pause();

    void seekTo(int msec);

    void setFormat(int format);

    void setLooping(boolean looping);

    void setName(String name);

    void setScaleMode(int mode);

    void setVideoDataSource(MediaDataSource dataSource);

    void setVideoPath(String path, boolean isAsset);

    void setViewBackgroundColor(int color);

    void setViewZOrderOnTop(boolean onTop);

    void setVolume(float volume);

    void start();

    void stopPlayback();
}
