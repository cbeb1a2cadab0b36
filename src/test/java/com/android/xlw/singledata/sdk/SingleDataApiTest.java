/*
 * Checks, through SingleDataApi as the app uses it, that login registers the player and that
 * events carry the stored user id. It also checks that the play-time report sends the right number
 * of seconds on pause, on exit and at the login after a run that died. The tests move the clock by
 * writing past start and pause times into preferences instead of waiting. They then read what the
 * data server received, once settle has let the queued requests finish.
 */
package com.android.xlw.singledata.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.xlw.singledata.sdk.util.PrefsUtil;
import com.elbevo.giveitup3.mi.AppHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** Play time and registration, through SingleDataApi as the app calls it. */
public class SingleDataApiTest extends AppHarness {
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    private final SingleDataApi api = SingleDataApi.getInstance();

    /**
     * init and login each queue work on the request thread, so settle runs after each one before
     * the test goes on.
     */
    private void initAndLogin() throws Exception {
        api.init(activity);
        settle();
        api.onLoginStart(activity);
        settle();
    }

    @Test
    public void loginRegistersThePlayerAndEventsCarryTheUserId() throws Exception {
        initAndLogin();
        String userId = PrefsUtil.getUserId(activity);
        assertFalse("registered", userId.isEmpty());
        api.onBeginMission("5");
        // received settles first, so the mission event queued just before has already been sent.
        Map<String, String> event = received("/event").get(0);
        assertEquals(userId, event.get("userId"));
        assertEquals("YOUR_SINGLEDATA_APP_ID", event.get("gameId"));
        assertEquals("YOUR_SINGLEDATA_CHANNEL_ID", event.get("channelId"));
        assertEquals("5", event.get("missionId"));
    }

    @Test
    public void pauseOverTenSecondsReportsTheFinishedSessionAndAShortOneDoesNot() throws Exception {
        initAndLogin();
        long now = System.currentTimeMillis();
        PrefsUtil.saveStartTime(activity, now - 30_000);
        api.onPause(activity);
        // Overwrites the pause time that onPause stored, making the pause 11 seconds old.
        activity.getSharedPreferences("single_data_sdk", Context.MODE_PRIVATE).edit().putLong("pause_time", now - 11_000).commit();
        api.onResume(activity);
        // The session runs from start to pause: 30,000 − 11,000 = 19,000 ms, sent as 19 seconds.
        // The resume must also store a fresh start time.
        assertEquals("19", received("/time").get(0).get("seconds"));
        assertTrue("a new session starts", PrefsUtil.getStartTime(activity) >= now);

        api.onPause(activity);
        // An immediate resume leaves a pause of about 0 seconds, so no second /time record is
        // sent.
        api.onResume(activity);
        assertEquals(1, received("/time").size());
    }

    @Test
    public void aRunThatDiedIsTracedFromTheTimerAtTheNextLogin() throws Exception {
        initAndLogin();
        PrefsUtil.saveStartTime(activity, System.currentTimeMillis() - 60_000);
        api.onResume(activity);
        Thread.sleep(5);
        // Clearing the singleton acts as a new process. The stored start time and timer tick
        // remain in preferences.
        reset(SingleDataApi.class, "singleDataApi", null);
        SingleDataApi.getInstance().init(activity);
        settle();
        SingleDataApi.getInstance().onLoginStart(activity);
        // The stored timer tick minus the start 60,000 ms earlier gives 60 seconds.
        assertEquals("60", received("/time").get(0).get("seconds"));
    }

    @Test
    public void exitReportsTheDurationAndNothingWithoutAStart() throws Exception {
        initAndLogin();
        PrefsUtil.saveStartTime(activity, System.currentTimeMillis() - 5_000);
        api.onEixtGame(activity);
        // 5,000 ms since the start gives 5 seconds, and the exit clears the start, so it reads -1.
        assertEquals("5", received("/time").get(0).get("seconds"));
        assertEquals(-1, PrefsUtil.getStartTime(activity));

        // With no start time stored, the second exit sends nothing.
        api.onEixtGame(activity);
        assertEquals(1, received("/time").size());
    }

    @Test
    public void anEventBeforeInitIsNotSentAndIsLogged() throws Exception {
        // fresh cleared the singleton, so a null context reaches NetUtil.post. It logs the path
        // and returns before connecting.
        api.onBeginMission("1");
        settle();
        assertTrue(server.received.isEmpty());
        assertEquals("/event not sent: context is null", ShadowLog.getLogsForTag("SingleDataNet").get(0).msg);
    }
}
