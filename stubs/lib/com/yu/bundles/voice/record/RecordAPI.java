// Stand-in for the voice library's recorder: 16 kHz mono 16-bit PCM from the microphone into a raw file.
package com.yu.bundles.voice.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

public class RecordAPI {
    public static final int SAMPLE_RATE = 16000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Thread worker;

    public boolean isRecording() {
        return worker != null;
    }

    public void startRecord(String path, RecordListener listener) {
        Thread t = new Thread(() -> record(path, listener));
        worker = t;
        t.start();
    }

    public void stopRecord() {
        worker = null;
    }

    private void record(String path, RecordListener listener) {
        Thread me = Thread.currentThread();
        AudioRecord rec = null;
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            rec = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            rec.startRecording();
            main.post(listener::onStart);
            short[] samples = new short[size / 2];
            long total = 0;
            while (worker == me) {
                int n = rec.read(samples, 0, samples.length);
                if (n < 0) {
                    throw new IllegalStateException("AudioRecord read error " + n);
                }
                if (n == 0) {
                    continue;
                }
                int max = 0;
                byte[] bytes = new byte[n * 2];
                for (int i = 0; i < n; i++) {
                    max = Math.max(max, Math.abs(samples[i]));
                    bytes[2 * i] = (byte) samples[i];
                    bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                }
                out.write(bytes);
                total += n;
                int db = max == 0 ? 0 : (int) (20 * Math.log10(max));
                main.post(() -> {
                    listener.onAmplitudeChanged(db);
                    listener.onRecordBytes(bytes, 0, bytes.length);
                });
            }
            long ms = total * 1000 / SAMPLE_RATE;
            main.post(() -> listener.onFinishRecord(ms, path));
        } catch (Exception e) {
            if (worker == me) {
                worker = null;
            }
            main.post(() -> listener.onError(e));
        } finally {
            if (rec != null) {
                rec.release();
            }
        }
    }
}
