/*
 * Wraps a native voice-morphing library: setMorphingParams2 resolves a config file path and opens
 * a native handle, apply and convertPcm pass 16-bit PCM through that handle, and release closes
 * it. The handle and the Resampler converter are shared fields. apply and release hold the same
 * lock, so the handle cannot be closed while a block is being processed. setMorphingParams2 must
 * run before convertPcm because it creates the converter.
 */
package com.huawei.hms.audioeditor.sdk.engine.audio;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.hms.audioeditor.common.agc.HAEApplication;
import com.huawei.hms.audioeditor.sdk.bean.AudioVoiceMorphingParam;
import com.huawei.hms.audioeditor.sdk.engine.model.LocalModelManager;
import com.huawei.hms.audioeditor.sdk.engine.model.VoiceMorphBgmModel;
import com.huawei.hms.audioeditor.sdk.s.Resampler;
import com.huawei.hms.audioeditor.sdk.util.SmartLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * VoiceMorphBgm voiceMorph
 *
 */
public class VoiceMorphBgm {
    private static final String TAG = "VoiceMorphBgm";

    private static final String MODEL_NAME = "vmp_config.bin";

    public long[] morphHandle;

    public final Object lock = new Object();

    /**
     * convertPcm processes only byte arrays whose length is an exact multiple of this value; for
     * example, 15360 bytes are morphed, while 15000 bytes are returned unchanged.
     */
    public int blockSize = 7680;

    public Resampler converter;

    static {
        // Loads the native library when the class is initialised, so the native methods below are
        // bound before any instance can call them.
        System.loadLibrary("VoiceMorphBgm");
    }

    /**
     * setMorphingParams
     *
     * @param voiceMorphingParam AudioVoiceMorphingParam
     *
     * @return {@link Integer}
     */
    public int setMorphingParams2(AudioVoiceMorphingParam voiceMorphingParam) {
        SmartLog.d(TAG, "VoiceMorphBgm()");
        converter = new Resampler();
        SmartLog.d(TAG, "setMorphingParams() java:" + voiceMorphingParam.toString());
        File configFile;
        String configPath = "";
        try {
            // Creates an empty file in the app files directory so that beautifier mode, which
            // skips the asset copy, still passes a canonical path to the native init; on
            // IOException the path stays empty.
            configFile = new File(HAEApplication.getInstance().getAppContext().getFilesDir(), MODEL_NAME);
            if (!configFile.exists()) {
                configFile.createNewFile();
            }
            configPath = configFile.getCanonicalPath();
        } catch (IOException e) {
            SmartLog.e(TAG, e.getMessage());
        }
        // set model path
        if (!voiceMorphingParam.isVoiceBeautifier()) {
            // copy config to file from assets
            configPath = copyConfigFromAssets();
            // If the asset copy returned an empty path or the file is missing, the path from
            // LocalModelManager is tried next; if neither exists, 1014 is returned and no handle
            // is created.
            if (TextUtils.isEmpty(configPath) || !new File(configPath).exists()) {
                LocalModelManager localModelManager = new LocalModelManager(new VoiceMorphBgmModel());
                configPath = localModelManager.getModelFilePath();
                if (TextUtils.isEmpty(configPath) || !new File(configPath).exists()) {
                    SmartLog.e(TAG, "model not exit");
                    return 1014;
                }
            }
        }
        morphHandle = voiceMorphInit(voiceMorphingParam, configPath);
        return 0;
    }

    /**
     * release need to call
     */
    public void release() {
        synchronized (lock) {
            // The null and empty checks let release be called more than once without closing the
            // same native handle twice.
            if (morphHandle != null && morphHandle.length != 0) {
                voiceMorphClose(morphHandle);
            }
            morphHandle = null;
            converter = null;
        }
    }

    public String copyConfigFromAssets() {
        BufferedInputStream in = null;
        FileOutputStream out = null;
        try {
            AssetManager mgr = HAEApplication.getInstance().getAppContext().getAssets();
            in = new BufferedInputStream(mgr.open(MODEL_NAME));
            // The buffer is sized from available() and filled by a single read, then written to
            // the same files-directory path that setMorphingParams2 uses.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            File file = new File(HAEApplication.getInstance().getAppContext().getFilesDir(), MODEL_NAME);
            out = new FileOutputStream(file);
            out.write(buffer);
            out.close();
            return file.getCanonicalPath();
        } catch (IOException e) {
            SmartLog.e(TAG, e.getMessage());
            return "";
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();

            } catch (IOException e) {
                SmartLog.e(TAG, "close input failed:" + e.getMessage());
            }
        }
    }

    /**
     * apply
     *
     * @param inBuf short[]
     * @param outBuf short[]
     */
    public void apply(short[] inBuf, short[] outBuf) {
        synchronized(lock){
            // Before init or after release, this returns without writing, so outBuf keeps its
            // prior contents.
            if (morphHandle == null || morphHandle.length == 0) {
                return;
            }
            voiceMorphApply(morphHandle, inBuf, outBuf);
        }
    }

    public final native long[] voiceMorphInit(AudioVoiceMorphingParam voiceMorphingParam, String configPath);

    public final native int voiceMorphApply(long[] morphHandle, short[] inBuf, short[] outBuf);

    public final native void voiceMorphClose(long[] morphHandle);

    public byte[] convertPcm(byte[] pcm16kData) {
        if (pcm16kData == null) {
            SmartLog.e(TAG, "swsApply pcmData == null");
            return null;
        }
        if (pcm16kData.length % blockSize != 0) {
            SmartLog.e(TAG, "convertTo16000 length is " + pcm16kData.length);
            return pcm16kData;
        }
        // Conversion works on a copy, so the caller's array is not passed to the converter.
        byte[] copyData = pcm16kData.clone();
        short[] inBuf = converter.toShortArray(copyData);
        // The output has the same sample count as the input; if no handle exists, apply leaves it
        // all zeros, so silence of equal length is returned.
        short[] outBuf = new short[inBuf.length];
        apply(inBuf, outBuf);
        return converter.toByteArray(outBuf);
    }
}
