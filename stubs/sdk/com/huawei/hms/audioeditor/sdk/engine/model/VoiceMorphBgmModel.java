/*
 * Stand-in for the Huawei audio editor SDK (com.huawei.hms.audioeditor), which no registry serves.
 * Names the voice-change model that the SDK would download.
 */
package com.huawei.hms.audioeditor.sdk.engine.model;

public class VoiceMorphBgmModel {
}
