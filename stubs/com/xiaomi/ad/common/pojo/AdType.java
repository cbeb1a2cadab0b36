package com.xiaomi.ad.common.pojo;

/** Stand-in for the ad SDK's ad kinds (see AdWorkerFactory). */
public enum AdType {
    AD_BANNER,
    AD_INTERSTITIAL
}
