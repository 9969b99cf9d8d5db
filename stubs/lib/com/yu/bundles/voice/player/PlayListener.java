// Stand-in for the voice library's playback callbacks (all on the main thread).
package com.yu.bundles.voice.player;

public interface PlayListener {
    void onStart();

    void onComplete();

    void onError(Exception e);

    void onStop();
}
