/*
 * Stand-in for Alibaba's NUI speech SDK (com.alibaba.idst.nui), which no registry serves.
 */
package com.alibaba.idst.nui;

public class Constants {

    public enum LogLevel {
        LOG_LEVEL_VERBOSE,
        LOG_LEVEL_INFO;

        public static int toInt(LogLevel level) {
            return level.ordinal();
        }
    }

    public enum ModeType {
        MODE_TTS,
        MODE_STREAM_INPUT_TTS
    }
}
