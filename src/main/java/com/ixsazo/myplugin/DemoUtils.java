/*
 * Copies the bundled asset testImg.png into a misdktest folder on external storage, but only when
 * storage is mounted and the copy does not already exist. I/O errors are printed rather than
 * thrown.
 */
package com.ixsazo.myplugin;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DemoUtils {

    public static void intiTestImg(Context context) {
        try {
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(android.os.Environment.MEDIA_MOUNTED);//判断sd卡是否存在

            // Without mounted external storage there is nowhere to write, so the method returns
            // silently.
            if (!sdCardExist) {
                return;
            }
            File misdktest = new File(Environment.getExternalStorageDirectory()
                    + "/misdktest");
            if (!misdktest.exists()) {
                misdktest.mkdir();
            }
            File img = new File(Environment.getExternalStorageDirectory()
                    + "/misdktest/testImg.png");
            // An existing file is left untouched, so repeated calls copy at most once.
            if (!img.exists()) {
                try (InputStream ins = context.getAssets().open("testImg.png");
                     FileOutputStream fos = new FileOutputStream(img)) {
                    byte[] buffer = new byte[1024];
                    int l = 0;
                    // read returns -1 at end of stream, and each pass writes only the l bytes
                    // actually read.
                    while ((l = ins.read(buffer)) != -1) {
                        fos.write(buffer, 0, l);
                    }
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
