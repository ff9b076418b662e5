/*
 * Stand-in for Huawei ML Kit (com.huawei.hms.mlsdk), which no registry serves. Nothing here calls
 * Huawei's cloud, so the API key is only kept.
 */
package com.huawei.hms.mlsdk.common;

public class MLApplication {
    private static final MLApplication INSTANCE = new MLApplication();

    private String apiKey;

    public static MLApplication getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
