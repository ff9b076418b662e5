/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Settings of a voice change, as the app's VoiceMorphBgm reads them.
 */
package com.huawei.hms.audioeditor.sdk.bean;

public class AudioVoiceMorphingParam {
    private boolean voiceBeautifier;

    public boolean isVoiceBeautifier() {
        return voiceBeautifier;
    }

    @Override
    public String toString() {
        return "AudioVoiceMorphingParam{voiceBeautifier=" + voiceBeautifier + "}";
    }
}
