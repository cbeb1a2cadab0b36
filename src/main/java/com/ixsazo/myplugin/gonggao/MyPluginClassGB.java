package com.ixsazo.myplugin.gonggao;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The game's announcement (公告): the text of the asset "gonggao" in a dialog with one button
 * that closes it.
 */
public class MyPluginClassGB {
    private final Activity activity;

    public MyPluginClassGB(Activity activity) {
        this.activity = activity;
    }

    public void callInit_show_GB() {
        String text = "";
        try (InputStream in = activity.getAssets().open("gonggao")) {
            // The \A delimiter makes the whole asset one token. trim drops leading and trailing
            // blank lines.
            text = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
        } catch (IOException e) {
            // A missing asset leaves the text empty, and the dialog still shows.
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle("公告")
                .setMessage(text)
                .setPositiveButton("确定", null)
                .show();
    }
}
