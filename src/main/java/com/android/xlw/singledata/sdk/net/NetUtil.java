package com.android.xlw.singledata.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.xlw.singledata.sdk.util.ConfigReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's network: the connection check, and the forms it posts to the data server whose
 * address the manifest setting JS_DT_SERVER_URL names. Requests run one at a time, off the main
 * thread, in the order they were made.
 */
public class NetUtil {
    private static final String TAG = "SingleDataNet";
    /**
     * A single thread runs requests in the order they were queued. A registration queued first is
     * done before the events behind it read the user id.
     */
    private static final ExecutorService requests = Executors.newSingleThreadExecutor();

    /** Whether a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Null when no network is active.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the form (name, value, name, value, ...) to path on the data server and waits for its
     * answer; returns it, or null when the request failed or the server refused it (logged).
     */
    public static String post(Context context, String path, String... form) {
        if (context == null) {
            Log.w(TAG, path + " not sent: context is null");
            return null;
        }
        try {
            StringBuilder body = new StringBuilder();
            // Reads the form two entries at a time, so it needs an even length. Names go in as
            // they are, and values are URL-encoded with null sent as empty. For example ("a", "x
            // y", "b", null) gives a=x+y&b=.
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=')
                        .append(URLEncoder.encode(form[i + 1] == null ? "" : form[i + 1], "UTF-8"));
            }
            // With JS_DT_SERVER_URL absent, the address is just the path. The URL then fails with
            // an IOException, which returns null.
            HttpURLConnection connection = (HttpURLConnection) new URL(ConfigReader.getString(context, "JS_DT_SERVER_URL") + path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Turns the request into a POST carrying the body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            // Only the first line of the answer is read. An empty body reads as null.
            String answer = in == null ? "" : new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
            connection.disconnect();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, path + " refused by the data server (" + code + "): " + answer);
                return null;
            }
            // An accepted request with an empty body gives "", so null always means failed or
            // refused.
            return answer == null ? "" : answer;
        } catch (IOException e) {
            Log.w(TAG, path + " failed: " + e);
            return null;
        }
    }

    /** Runs the request off the main thread, after those made before it. */
    public static void execute(Runnable request) {
        requests.execute(request);
    }
}
