/*
 * Builds the SDK's form posts to the data server (registration, the channel report and game
 * events) and queues them. Each public call hands a Runnable to NetUtil's single request thread,
 * so requests go out in call order and the caller never waits. form puts userId, gameId and
 * channelId first and the call's own name, value fields after them. The user id is read from
 * preferences when the request runs, not when it is queued, so events queued behind a registration
 * carry the id that registration stored.
 */
package com.android.xlw.singledata.sdk.operation;

import android.app.Activity;
import android.content.Context;

import com.android.xlw.singledata.sdk.interf.RegistCallback;
import com.android.xlw.singledata.sdk.net.NetUtil;
import com.android.xlw.singledata.sdk.util.PrefsUtil;

import java.util.Arrays;

/**
 * The SDK's requests to the data server: registration, the channel report and the game's events.
 * Each one carries the user id that is stored, empty before registration.
 */
public class DataOperation {
    /**
     * Built eagerly and holds no state; the user id lives in preferences.
     */
    private static final DataOperation instance = new DataOperation();

    public static DataOperation getInstance() {
        return instance;
    }

    /** Registers this player, stores the user id that the server returns, then tells callback. */
    public void register(final Context context, final String gameId, final String channelId, final RegistCallback callback) {
        NetUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A null answer (failure or refusal) or an empty one stores nothing and leaves the
                // callback untold, so later forms keep carrying an empty userId.
                String userId = NetUtil.post(context, "/register", form(context, gameId, channelId));
                if (userId != null && !userId.isEmpty()) {
                    PrefsUtil.saveUserId(context, userId);
                    callback.registSuccess();
                }
            }
        });
    }

    /** The channel report, made at each login with the time the game started. */
    public void reportChannel(Context context, Activity activity, String channelId, String startTime, String gameId) {
        // The activity argument is not used; startTime goes as a plain field after the three ids.
        send(context, "/channel", gameId, channelId, "startTime", startTime);
    }

    public void onBeginMission(Context context, String gameId, String channelId, String missionId) {
        // For mission 5 the form reads userId, the stored id, gameId, channelId, then
        // type=missionBegin and missionId=5.
        send(context, "/event", gameId, channelId, "type", "missionBegin", "missionId", missionId);
    }

    public void onCompleteMission(Context context, String gameId, String channelId, String missionId) {
        send(context, "/event", gameId, channelId, "type", "missionComplete", "missionId", missionId);
    }

    public void onFailedMission(Context context, String gameId, String channelId, String failReason, String missionId) {
        // failReason is sent before missionId, in the parameter order.
        send(context, "/event", gameId, channelId, "type", "missionFailed", "failReason", failReason, "missionId", missionId);
    }

    public void onReward(Context context, String gameId, String channelId, String goldName, String numGoldReward, String reward, String goldBalance) {
        send(context, "/event", gameId, channelId, "type", "reward", "goldName", goldName,
                "numGoldReward", numGoldReward, "reward", reward, "goldBalance", goldBalance);
    }

    public void onConsume(Context context, String gameId, String channelId, String propName, String numProps, String propChange, String goldBalance) {
        send(context, "/event", gameId, channelId, "type", "consume", "propName", propName,
                "numProps", numProps, "propChange", propChange, "goldBalance", goldBalance);
    }

    public void onUserLevel(Context context, String gameId, String channelId, String playerLevel) {
        send(context, "/event", gameId, channelId, "type", "level", "playerLevel", playerLevel);
    }

    public void onCustom(Context context, String gameId, String channelId, String customName, String customValue) {
        send(context, "/event", gameId, channelId, "type", "custom", "customName", customName, "customValue", customValue);
    }

    /**
     * fields must come in name, value pairs, because NetUtil.post reads form[i + 1] for each name
     * at index i.
     */
    private void send(final Context context, final String path, final String gameId, final String channelId, final String... fields) {
        NetUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The answer is ignored here. NetUtil logs a failed event and it is not sent
                // again.
                NetUtil.post(context, path, form(context, gameId, channelId, fields));
            }
        });
    }

    /** The user id, game id and channel id, then the fields. */
    private static String[] form(Context context, String gameId, String channelId, String... fields) {
        // Copies the six id entries into an array sized for the fields as well; the extra slots
        // start as null and are filled next. With a null context the userId is empty, and
        // NetUtil.post then logs the request as not sent.
        String[] form = Arrays.copyOf(new String[]{"userId", context == null ? "" : PrefsUtil.getUserId(context),
                "gameId", gameId, "channelId", channelId}, 6 + fields.length);
        // With two fields such as type and missionBegin, form has length 8 and they land at
        // indexes 6 and 7.
        System.arraycopy(fields, 0, form, 6, fields.length);
        return form;
    }
}
