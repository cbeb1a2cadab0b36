/*
 * Plays the game's part from a script file, one call or user action per line, and prints each
 * reaction. Every activity the app starts within its own package is kept on a stack of Robolectric
 * controllers, with the last entry on top. Intents for screens outside the app, such as its
 * settings page, are kept aside until a settings line answers the newest of them. After every
 * line, settle runs the main looper and the SDK's requests, prints new toasts and alert dialogs,
 * starts activities the app asked for, and destroys the ones that finished.
 */
package com.elbevo.giveitup3.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.android.xlw.singledata.sdk.util.ConfigReader;
import com.android.xlw.singledata.server.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start. Android's part is Robolectric's: the data server stand-in at the manifest's address,
 * the application, MainActivity launched, the permission request answered (granted, or refused
 * with -Drefuse=true), external storage mounted (or -Dstorage=STATE), and each activity the app
 * starts. Unity's part is this example: each line of the file -Dcalls=FILE is one of
 *   method args...            a static method of MainActivity, called with these arguments
 *   full.Class.method args... a static method of that class ("activity" is the current activity)
 *   tap TEXT                  the user taps the shown view or dialog button with that text
 *   settings grant|refuse     the user, in the app's settings, grants the permission or not, and comes back
 *   pause SECONDS             the user leaves the game that long, then comes back
 * and after each line it prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Own activities in start order; the last entry is the top one, which receives results and is
     * what the word activity passes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Intents that left the app, newest last; a settings line needs at least one here, or
     * remove(-1) throws.
     */
    private final List<Intent> external = new ArrayList<>();
    /**
     * How many toasts and dialogs settle has already printed, so each is printed once.
     */
    private int toasts;
    private int dialogs;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server starts listening before the launch, so requests made during start-up find it.
        DataServer server = new DataServer(ConfigReader.getString(app, "JS_DT_SERVER_URL"));
        // Storage state comes from -Dstorage and defaults to mounted.
        ShadowEnvironment.setExternalStorageState(System.getProperty("storage", Environment.MEDIA_MOUNTED));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            // The check uses the untrimmed line, so only a # in the first column marks a comment.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("tap")) {
                // Takes everything after "tap " from the trimmed line, so a label with spaces
                // stays whole, e.g. "tap Go on" taps "Go on".
                tap(line.trim().substring(4));
            } else if (words[0].equals("settings")) {
                // Any second word other than grant leaves the permission refused; a settings line
                // with no second word throws.
                if (words[1].equals("grant")) {
                    shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // The result goes to the top activity with the newest external intent and
                // RESULT_CANCELED, as when the user presses back from settings.
                shadowOf(top()).receiveResult(external.remove(external.size() - 1), Activity.RESULT_CANCELED, null);
            } else if (words[0].equals("pause")) {
                ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
                controller.pause().stop();
                // Real time passes for code that reads the clock, and the main looper advances by
                // the same seconds so delayed posts fall due before the resume.
                Thread.sleep(Long.parseLong(words[1]) * 1000);
                ShadowLooper.idleMainLooper(Long.parseLong(words[1]), TimeUnit.SECONDS);
                controller.restart().resume();
            } else {
                call(words);
            }
            settle();
        }
        server.stop();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        // Without a dot the word names a MainActivity method; otherwise the class is everything
        // before the last dot. For example, com.ixsazo.myplugin.DemoUtils.intiTestImg calls
        // intiTestImg in DemoUtils.
        Class<?> type = dot < 0 ? MainActivity.class : Class.forName(words[0].substring(0, dot));
        String name = words[0].substring(dot + 1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // The first public method with that name and argument count wins; between same-count
        // overloads the pick follows getMethods' order, which is unspecified.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = value(method.getParameterTypes()[i], args[i]);
                }
                // The receiver is null, so only static methods can be called this way.
                method.invoke(null, values);
                return;
            }
        }
        System.out.println("no method " + name + " with " + args.length + " arguments in " + type.getName());
    }

    /**
     * Converts one word for a parameter. The word activity always gives the top activity, and int,
     * long and double words are parsed. Any other type gets the word as a String, so an empty
     * string cannot be passed, since split never yields one.
     */
    private Object value(Class<?> type, String word) {
        if (word.equals("activity")) {
            return top();
        } else if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == double.class) {
            return Double.parseDouble(word);
        }
        return word;
    }

    private void start(Intent intent) throws Exception {
        System.out.println("started activity: " + intent);
        // An intent with no component, or one outside this package, is not run; it is kept for a
        // later settings line.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        for (int i = 0; i < stack.size(); i++) {
            // With CLEAR_TOP, the first activity of the same class and everything above it are
            // destroyed, top first, before a new instance is built. The stack then has size i, so
            // the loop ends.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.get(i).get().getClass() == type) {
                while (stack.size() > i) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        // setup takes the new activity through create, start, resume and visible, so a permission
        // request made there is already recorded.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        if (shadowOf(controller.get()).getLastRequestedPermission() != null) {
            boolean refuse = Boolean.getBoolean("refuse");
            System.out.println("permission request: " + (refuse ? "refused" : "granted"));
            // Boolean.getBoolean reads -Drefuse; anything other than true grants.
            AppHarness.answer(controller.get(), !refuse);
        }
    }

    /** Lets the main thread and the SDK's requests finish, then prints what the user sees. */
    private void settle() throws Exception {
        AppHarness.settle();
        // Only the latest toast's text is printed, even if several were shown since the last
        // check.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            // Every new dialog is counted, but only alert dialogs are printed.
            if (shown.get(dialogs) instanceof AlertDialog) {
                AlertDialog dialog = (AlertDialog) shown.get(dialogs);
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
            }
        }
        // Iterates over a copy because start and the removal below change the stack. Activities
        // started by ones added in this pass wait for the next settle.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                start(intent);
                // Lets the new activity's start-up posts run before the next intent is handled.
                ShadowLooper.idleMainLooper();
            }
            if (controller.get().isFinishing()) {
                System.out.println("finished: " + controller.get().getClass().getSimpleName());
                stack.remove(controller);
                controller.pause().stop().destroy();
                // The activity below the finished one becomes the top and is resumed.
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
    }

    private void tap(String text) {
        // Searches the windows in WindowManagerGlobal's order, including dialogs and the banner
        // window, and taps only the first view found.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = AppHarness.find(root, text);
            if (view != null) {
                System.out.println("tapped: " + text);
                view.performClick();
                return;
            }
        }
        System.out.println("nothing shown reads " + text);
    }
}
