/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves.
 * The Douyin app is never installed here: sign-in and share report that it is missing.
 */
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return true;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity);
    }
}
