package com.tradplus.ads.open;

import android.content.Context;

/**
 * Stand-in for the TradPlus ad SDK, which is not served here and serves no ads: it only remembers
 * that initSdk was called.
 */
public class TradPlusSdk {
    private static boolean initialized;

    public static void initSdk(Context context, String appId) {
        // Only sets a flag and ignores appId, which the TradPlus SDK uses to start itself.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
