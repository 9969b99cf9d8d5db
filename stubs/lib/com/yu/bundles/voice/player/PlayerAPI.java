// Stand-in for the voice library's player: plays a raw 16 kHz mono 16-bit PCM file through AudioTrack.
package com.yu.bundles.voice.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.yu.bundles.voice.record.RecordAPI;

import java.io.FileInputStream;

public class PlayerAPI {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread worker;

    public boolean isPlaying() {
        return worker != null;
    }

    public void startPlay(String path, PlayListener listener) {
        Thread t = new Thread(() -> play(path, listener));
        worker = t;
        t.start();
    }

    public void stopPlay() {
        worker = null;
    }

    private void play(String path, PlayListener listener) {
        Thread me = Thread.currentThread();
        AudioTrack track = null;
        try (FileInputStream in = new FileInputStream(path)) {
            int size = AudioTrack.getMinBufferSize(RecordAPI.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, RecordAPI.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            track.play();
            main.post(listener::onStart);
            byte[] buf = new byte[size];
            int n;
            while (worker == me && (n = in.read(buf)) > 0) {
                track.write(buf, 0, n);
            }
            track.stop();
            if (worker == me) {
                worker = null;
                main.post(listener::onComplete);
            } else {
                main.post(listener::onStop);
            }
        } catch (Exception e) {
            if (worker == me) {
                worker = null;
            }
            main.post(() -> listener.onError(e));
        } finally {
            if (track != null) {
                track.release();
            }
        }
    }
}
