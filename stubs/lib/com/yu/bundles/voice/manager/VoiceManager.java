// Stand-in for the voice library's manager: one shared recorder and player for 16-bit mono PCM.
package com.yu.bundles.voice.manager;

import android.content.Context;

import com.yu.bundles.voice.param.VoiceType;
import com.yu.bundles.voice.player.PlayerAPI;
import com.yu.bundles.voice.record.RecordAPI;

public class VoiceManager {
    private static VoiceManager instance;
    private final RecordAPI recordAPI = new RecordAPI();
    private final PlayerAPI playerAPI = new PlayerAPI();

    public static synchronized VoiceManager with(Context context) {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    public RecordAPI getRecordAPI(VoiceType type) {
        return recordAPI;
    }

    public PlayerAPI getPlayerAPI(VoiceType type) {
        return playerAPI;
    }

    public void onDestroy() {
        recordAPI.stopRecord();
        playerAPI.stopPlay();
        synchronized (VoiceManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
