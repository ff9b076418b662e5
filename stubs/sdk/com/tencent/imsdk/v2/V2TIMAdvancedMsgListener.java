/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the served imsdk needs its native library
 * and Tencent's cloud. This one keeps the chat on this device, in memory.
 * Told of each message that reaches the logged-in user from the cloud, on the main thread.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
