package com.quarivia.dou.android;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers InetAddresses.isNumericAddress by resolving the name, so every host that
 * stubs/server/hosts names counts as an IP address there, and the OSS SDK refuses an https endpoint
 * by name. This reads the literal alone, as Android does.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {
    @Implementation
    protected static boolean isNumericAddress(String address) {
        return com.google.common.net.InetAddresses.isInetAddress(address);
    }
}
