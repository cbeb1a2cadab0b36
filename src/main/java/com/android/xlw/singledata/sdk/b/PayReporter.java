/*
 * Sends one pay record to the data server's /pay path on the SDK's request thread, adding the game
 * and channel ids read from the manifest meta-data. The price goes as a whole number of cents and
 * the order status as its number. reportPay returns at once, and the server's answer or a failure
 * is dropped.
 */
package com.android.xlw.singledata.sdk.b;

import android.app.Activity;

import com.android.xlw.singledata.sdk.net.NetUtil;
import com.android.xlw.singledata.sdk.util.ConfigReader;

/**
 * The pay report.
 */
public class PayReporter {

    public static void reportPay(final Activity activity, final String userId, final String productId, final int priceInCent,
                         final String currencyAmount, final String virtualCurrencyAmount, final int orderStatus) {
        NetUtil.execute(new Runnable() {
            @Override
            public void run() {
                NetUtil.post(activity, "/pay", "userId", userId,
                        "gameId", ConfigReader.getString(activity, "JS_DT_GAME_ID"),
                        "channelId", ConfigReader.getString(activity, "CHANNEL_ID"),
                        "productId", productId, "priceInCent", String.valueOf(priceInCent),
                        "currencyAmount", currencyAmount, "virtualCurrencyAmount", virtualCurrencyAmount,
                        "orderStatus", String.valueOf(orderStatus));
            }
        });
    }
}
