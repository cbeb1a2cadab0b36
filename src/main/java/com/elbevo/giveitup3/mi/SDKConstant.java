/*
 * Holds IDs used when setting up SDKs; MainActivity.init passes ID and ChnneID to
 * JSingleDataSDK.init.
 */
package com.elbevo.giveitup3.mi;

public class SDKConstant {

    /**  单机SDK 游戏ID 与 渠道ID  */
    public static final String ID = "YOUR_SINGLEDATA_APP_ID";
    public static final String ChnneID = "YOUR_SINGLEDATA_CHANNEL_ID";
    public static final String TDAppID = "";
    public static final String AdtrackingId = "";

}
