// Stand-in for the MAML engine's video events (com.miui.maml.elements.video.VideoListener).
package com.miui.maml.elements.video;

public interface VideoListener {
    void onPrepared();

    void onComplete();
}
