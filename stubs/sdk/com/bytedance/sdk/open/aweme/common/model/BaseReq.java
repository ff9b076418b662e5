/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves.
 * A request to the Douyin app; its answer goes to callerLocalEntry, by default the app's
 * douyinapi.DouYinEntryActivity.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
    public String callerLocalEntry;

    public abstract int getType();
}
