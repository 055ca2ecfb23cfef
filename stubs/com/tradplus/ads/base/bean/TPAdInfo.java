package com.tradplus.ads.base.bean;

/**
 * Stand-in for the TradPlus SDK's ad info: the ad unit it belongs to. There is no ad source.
 */
public class TPAdInfo {
    public String tpAdUnitId;
    public String adSourceName;

    public TPAdInfo(String tpAdUnitId) {
        this.tpAdUnitId = tpAdUnitId;
    }
}
