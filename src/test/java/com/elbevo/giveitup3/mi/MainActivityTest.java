package com.elbevo.giveitup3.mi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixsazo.myplugin.DemoUtils;
import com.ixsazo.myplugin.MyPluginClass;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** What MainActivity does, as Android starts it and Unity calls its bridges. */
public class MainActivityTest extends AppHarness {

    /**
     * Reads the whole asset as UTF-8 text, so expected values come from the same packaged file the
     * app reads rather than a copy kept in the test.
     */
    private String asset(String name) throws Exception {
        return new String(app.getAssets().open(name).readAllBytes(), "UTF-8");
    }

    @Test
    public void appStartInitialisesBothSdksAndThePlugin() throws Exception {
        // The ready flag and the instance are static and may still be set by an earlier test;
        // without this reset the asserts below would pass even if onCreate initialised nothing.
        reset(MimoSdk.class, "ready", false);
        reset(MiCommplatform.class, "instance", null);
        app.onCreate();
        assertTrue(MimoSdk.isSdkReady());
        assertNotNull(MiCommplatform.getInstance());
        // Cleared first so a non-null value afterwards shows that this launch, with the permission
        // granted, filled it in.
        MyPluginClass.appInfo = null;
        launch(true);
        assertNotNull(MyPluginClass.appInfo);
    }

    @Test
    public void refusedPermissionSendsTheUserToSettingsAndChecksAgainOnReturn() throws Exception {
        // Cleared so the null check below shows that a refused permission keeps the plugin from
        // being set up.
        MyPluginClass.appInfo = null;
        MainActivity activity = launch(false);
        assertNull(MyPluginClass.appInfo);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Drops the permission request started during launch, so the next started activity read
        // below is the one caused by the dialog's button.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        // Returning from the settings screen with result code 0 (RESULT_CANCELED) while the
        // permission is still refused must not set up the plugin and must raise the system
        // permission request again.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertNull(MyPluginClass.appInfo);
        assertEquals("asked again", "android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is granted, the same return from settings sets up the plugin.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings, 0, null);
        assertNotNull(MyPluginClass.appInfo);
    }

    private void pay() throws Exception {
        MainActivity.callPay(1, 600, "order-1", "coins", "60 coins", "", 10, "coin", "game", 1, "hero", 0, "male", 1,
                "zone", 1, 0, 0, 0, 0, 0, "", 0, 0, 0, "", 0, "");
        settle();
    }

    @Test
    public void payBeforeLoginLogsInAndPayAfterLoginAnswersUnpaid() throws Exception {
        // The first pay has no session yet, so it runs the login flow instead: the toast reads
        // "login succeeded" and Unity hears nothing.
        launch(true);
        pay();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.messages.isEmpty());

        // The second pay reaches miUniPay, whose -18003 answer becomes a payFail message to Unity
        // and a "purchase failed" toast.
        pay();
        assertEquals("[XPlugin.payFail: payFail]", UnityPlayer.messages.toString());
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderIdSendsUnityANewId() throws Exception {
        launch(true);
        // Two calls give two messages, each a 32-character lowercase hex id; the ids must differ.
        MainActivity.callOrderID();
        MainActivity.callOrderID();
        settle();
        assertTrue(UnityPlayer.messages.get(0).matches("XPlugin.getOrderID: [0-9a-f]{32}"));
        assertFalse(UnityPlayer.messages.get(0).equals(UnityPlayer.messages.get(1)));
    }

    @Test
    public void exitAfterLoginTellsUnityAndWithoutLoginFinishes() throws Exception {
        MainActivity activity = launch(true);
        MainActivity.initAllSdk();
        MainActivity.onLogin();
        settle();
        MainActivity._callExit();
        settle();
        // After login the exit is only reported to Unity; the activity is not finished.
        assertEquals("[XPlugin.Exit: msyChanne]", UnityPlayer.messages.toString());
        assertFalse(activity.isFinishing());

        // Calling _callExit on this launch, with no initialisation or login before it, finishes
        // the activity instead of messaging Unity.
        MainActivity fresh = launch(true);
        MainActivity._callExit();
        settle();
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void bannerShowsInAWindowAtTheBottomAndCloseRemovesIt() throws Exception {
        MainActivity activity = launch(true);
        // The banner is shown in its own window rather than inside the activity's views, so the
        // test checks that the layout is attached and that its WindowManager gravity is bottom and
        // centre.
        MainActivity._ShowBanner();
        settle();
        assertTrue(activity.layout.isAttachedToWindow());
        assertNotNull(find(activity.layout, "AD banner"));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((WindowManager.LayoutParams) activity.layout.getLayoutParams()).gravity);
        MainActivity._CloseBanner();
        settle();
        assertFalse(activity.layout.isAttachedToWindow());
    }

    @Test
    public void interstitialShowsTheAdAndItsCloseTellsUnityAndFinishes() throws Exception {
        MainActivity activity = launch(true);
        // Clears the launch's own started activities, so the next one read is the ad screen.
        shadowOf(activity).clearNextStartedActivities();
        MainActivity._ShowInterstit();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerticalInterstitialActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start but does not run it, so the ad screen is built from the
        // recorded intent.
        VerticalInterstitialActivity ad = Robolectric.buildActivity(VerticalInterstitialActivity.class, started).setup().get();
        assertNotNull(find(ad.getWindow().getDecorView(), "AD interstitial"));
        find(ad.getWindow().getDecorView(), "关闭").performClick();
        assertEquals("[XPlugin.OnInsertAdSuc: onInterstitialClosed]", UnityPlayer.messages.toString());
        assertTrue(ad.isFinishing());

        // No network, no ad: the screen still closes and Unity still hears of it.
        UnityPlayer.messages.clear();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ad = Robolectric.buildActivity(VerticalInterstitialActivity.class, started).setup().get();
        assertEquals("[XPlugin.OnInsertAdSuc: onInterstitialClosed]", UnityPlayer.messages.toString());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void gameConfigSendsUnityTheAssetText() throws Exception {
        launch(true);
        // The whole gameconfig asset text is sent to Unity as one message.
        MainActivity.getCongfigs();
        settle();
        assertEquals("[XPlugin.getGameConfig: " + asset("gameconfig") + "]", UnityPlayer.messages.toString());
    }

    @Test
    public void announcementShowsTheAssetTextAndItsButtonClosesIt() throws Exception {
        launch(true);
        MainActivity.callshowGB();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the announcement asset with surrounding whitespace trimmed, so the
        // asset is trimmed here too before comparing.
        assertEquals(asset("gonggao").trim(), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void restartStartsTheLauncherActivityWithClearTop() throws Exception {
        MainActivity activity = launch(true);
        shadowOf(activity).clearNextStartedActivities();
        // The restart targets MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes the
        // activities above it.
        MainActivity.callrestartAPP();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void playDataBridgesReachTheDataServerWithTheirValues() throws Exception {
        launch(true);
        MainActivity.initAllSdk();
        MainActivity.onLogin();
        // Login reports the player to /channel; that first form's userId must be non-empty, and it
        // is the id every later report carries.
        String userId = received("/channel").get(0).get("userId");
        assertFalse(userId.isEmpty());
        MainActivity.calllogoSuc("u1", "account", "guest");
        MainActivity.calllogoRole("hero", "zone-1", "r1");
        MainActivity.callroleUpdate("hero", "u1", "zone-1", "male", 7, "18", "r1");
        MainActivity.calllogout();
        MainActivity.calljspay("order-2", "coins", 6, "CNY", 60, "mipay", "coin");
        MainActivity.calljspaySuc("order-2", 600);
        MainActivity.callgetgold("level-reward", "100", "coin", 700);
        MainActivity.callonBeginMission("3");
        MainActivity.callonendMission("3");
        MainActivity.callonFailMission("4", "too-hard");
        MainActivity.callconcsum("hint", "1", "level-help", "650");
        settle();
        // Each accepted form prints as an insertion-ordered map, so every expected line must be a
        // substring with its fields in the order the request body sent them. For example,
        // calljspay's int 60 arrives as currencyAmount=60.0 while callconcsum's string "650" stays
        // goldBalance=650. Only the logout line includes the closing brace, which proves its empty
        // customValue is the last field.
        String received = server.received.toString();
        String ids = "userId=" + userId + ", gameId=" + SDKConstant.ID + ", channelId=" + SDKConstant.ChnneID + ", ";
        for (String expected : new String[]{
                ids + "type=custom, customName=logoSuc, customValue=u1,account,guest",
                ids + "type=custom, customName=logoRole, customValue=hero,zone-1,r1",
                ids + "type=level, playerLevel=7",
                ids + "type=custom, customName=logout, customValue=}",
                ids + "productId=order-2, priceInCent=6, currencyAmount=60.0, virtualCurrencyAmount=60.0, orderStatus=0",
                ids + "productId=order-2, priceInCent=600, currencyAmount=, virtualCurrencyAmount=, orderStatus=1",
                ids + "type=reward, goldName=coin, numGoldReward=100, reward=level-reward, goldBalance=700.0",
                ids + "type=missionBegin, missionId=3",
                ids + "type=missionComplete, missionId=3",
                ids + "type=missionFailed, failReason=too-hard, missionId=4",
                ids + "type=consume, propName=hint, numProps=1, propChange=level-help, goldBalance=650"}) {
            // Each expected form is checked on its own, so the order of the reports is not tested.
            assertTrue(expected + " in " + received, received.contains(expected));
        }
    }

    @Test
    public void testImageIsCopiedOnlyToMountedStorage() throws Exception {
        MainActivity activity = launch(true);
        File copy = new File(Environment.getExternalStorageDirectory(), "misdktest/testImg.png");
        // While storage is unmounted nothing is copied; once mounted, the copy must match the
        // packaged testImg.png byte for byte.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        DemoUtils.intiTestImg(activity);
        assertFalse(copy.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DemoUtils.intiTestImg(activity);
        assertArrayEquals(app.getAssets().open("testImg.png").readAllBytes(), Files.readAllBytes(copy.toPath()));
    }
}
