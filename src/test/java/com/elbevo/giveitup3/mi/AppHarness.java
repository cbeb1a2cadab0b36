package com.elbevo.giveitup3.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.xlw.singledata.sdk.SingleDataApi;
import com.android.xlw.singledata.sdk.a.PlayTimeDatabase;
import com.android.xlw.singledata.sdk.net.NetUtil;
import com.android.xlw.singledata.sdk.util.ConfigReader;
import com.android.xlw.singledata.server.DataServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What the tests and the start share: the data server stand-in, a launch of MainActivity as
 * Android starts it, and a wait for the main thread and the play-data SDK's requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Static, so one server serves every test. It is created on first use.
     */
    protected static DataServer server;
    Application app;

    @Before
    public void fresh() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new DataServer(ConfigReader.getString(app, "JS_DT_SERVER_URL"));
        }
        // Lets the previous test's requests land before the clear, so they do not show up in this
        // test's records.
        settle();
        server.received.clear();
        UnityPlayer.messages.clear();
        // Robolectric keeps static fields from one test to the next: each test starts a new process.
        reset(SingleDataApi.class, "singleDataApi", null);
        // Rebuilt on this test's application context the next time it is used.
        reset(PlayTimeDatabase.class, "instance", null);
    }

    protected static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed because the fields are private.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** MainActivity through create, start and resume, the user answering its permission request. */
    MainActivity launch(boolean grant) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(activity, grant);
        settle();
        return activity;
    }

    /** Answers the activity's permission request as Android's permission dialog does. */
    static void answer(Activity activity, boolean grant) {
        // Null when nothing was requested, for example when the permissions are already granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            if (grant) {
                // Grants first, so checkSelfPermission agrees with the results delivered below.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // Robolectric records the permission request as a started activity. Its result is
            // delivered as the dialog would deliver it, and other started activities are drained
            // unanswered.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                    shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent()
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                }
            }
        }
    }

    /** Lets the main thread and the SDK's requests, and those they make in turn, finish. */
    protected static void settle() throws InterruptedException {
        // Three rounds, because a request can post to the main thread, and what runs there can
        // queue another request. Chains deeper than three are not waited for.
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            // With one request thread, this runs only after every request queued before it.
            NetUtil.execute(done::countDown);
            // Gives up after 10 s without failing, so a stuck request shows up in later
            // assertions.
            done.await(10, TimeUnit.SECONDS);
        }
    }

    /** The forms that the data server accepted on path, once the requests made so far are done. */
    protected static List<Map<String, String>> received(String path) throws InterruptedException {
        // Settles first, so forms from requests still queued are included.
        settle();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> form : server.received) {
            if (path.equals(form.get("path"))) {
                found.add(form);
            }
        }
        return found;
    }

    /** The shown view under view whose text is text, or null. */
    static View find(View view, String text) {
        // contentEquals compares any CharSequence, so styled text matches too.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth first: the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
