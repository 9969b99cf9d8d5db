// Stand-in for the voice library's audio format choice; only 16-bit PCM is used.
package com.yu.bundles.voice.param;

public enum VoiceType {
    PCM_16BIT
}
