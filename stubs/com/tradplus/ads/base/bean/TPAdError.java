package com.tradplus.ads.base.bean;

/**
 * Stand-in for the TradPlus SDK's load error.
 */
public class TPAdError {
    private final int errorCode;

    public TPAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
