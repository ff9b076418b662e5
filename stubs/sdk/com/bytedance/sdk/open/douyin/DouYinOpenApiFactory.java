/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves.
 * The Douyin app is never installed here: sign-in and share report that it is missing.
 */
package com.bytedance.sdk.open.douyin;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return true;
    }
}
