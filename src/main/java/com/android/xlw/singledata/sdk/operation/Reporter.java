/*
 * Uploads the stored play-time records one by one on the SDK's request thread. Each record goes
 * with the current user id and with the game and channel ids from the manifest meta-data. A record
 * is deleted only after the server answered with HTTP 200, so a record whose post failed stays in
 * the table for the next call.
 */
package com.android.xlw.singledata.sdk.operation;

import android.content.Context;

import com.android.xlw.singledata.sdk.a.PlayTimeDatabase;
import com.android.xlw.singledata.sdk.net.NetUtil;
import com.android.xlw.singledata.sdk.util.ConfigReader;
import com.android.xlw.singledata.sdk.util.PrefsUtil;

/**
 * Sends the stored play-time records to the data server.
 */
public class Reporter {

    /** Sends every stored record, and deletes each one that the server accepted. */
    public static void reportTime(final Context context) {
        NetUtil.execute(new Runnable() {
            @Override
            public void run() {
                PlayTimeDatabase store = PlayTimeDatabase.getInstance(context);
                for (String[] record : store.queryAll()) {
                    if (NetUtil.post(context, "/time", "userId", PrefsUtil.getUserId(context),
                            "gameId", ConfigReader.getString(context, "JS_DT_GAME_ID"),
                            "channelId", ConfigReader.getString(context, "CHANNEL_ID"),
                            "seconds", record[1], "endTime", record[2], "version", record[3], "day", record[4]) != null) {
                        // record[0] is the row id, by queryAll's column order. NetUtil.post
                        // returns non-null only when the server answered with HTTP 200.
                        store.delete(record[0]);
                    }
                }
            }
        });
    }
}
