// Stand-in for the voice library's recording callbacks (all on the main thread).
package com.yu.bundles.voice.record;

public interface RecordListener {
    void onStart();

    void onAmplitudeChanged(int maxAmplitude);

    void onRecordBytes(byte[] buffer, int offset, int size);

    void onCancel();

    void onFinishRecord(long recordTime, String filePath);

    void onError(Exception e);
}
