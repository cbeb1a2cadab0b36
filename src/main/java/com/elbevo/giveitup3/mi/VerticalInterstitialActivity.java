/*
 * Shows one interstitial ad in an activity of its own, started by MainActivity.showInierstit.
 * onCreate builds an ad worker over the window's decor view and starts a load, and onAdLoaded then
 * shows the ad. A dismissal, a load failure, or an exception while creating or loading all end in
 * closeAndTellUnity. That method sends OnInsertAdSuc to Unity's XPlugin object through
 * MainActivity.inst and finishes the activity. onDestroy recycles the worker.
 */
package com.elbevo.giveitup3.mi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class VerticalInterstitialActivity extends Activity {
    public static final String TAG = "LWMIGG :  插屏  --";
    private static final String POSITION_ID = "YOUR_INTERSTITIAL_POS_ID";
    private IAdWorker mAdWorker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("LWMIGG :    ","插屏广告 onCreate");
        try {
             // The decor view is the root of this activity's window, so the whole screen serves as
             // the ad's container.
             mAdWorker = AdWorkerFactory.getAdWorker(this, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {

                    Log.e(TAG,"onAdPresent");

                }

                @Override
                public void onAdClick() {
                    Log.e(TAG,"onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG,"onAdDismissed");
                    closeAndTellUnity();

                }

                @Override
                public void onAdFailed(String message) {
                    Log.e(TAG,"onAdFailed："+message);
                    // No ad to show or dismiss: close this screen and tell Unity as a dismissal does.
                    closeAndTellUnity();
                }

                @Override
                public void onAdLoaded(int count) {
                    Log.e(TAG,"ad loaded");
                    try {
                        // show is called only from the load callback, once the ad content is
                        // ready. If show throws, the error is logged and the activity stays open
                        // without notifying Unity.
                        mAdWorker.show();
                        //展示广告
                        Log.e(TAG,"插屏开始展示");

                    }catch (Exception e){
                        e.printStackTrace();
                        Log.e(TAG,"插屏展示失败:"+e);
                    }

                }

                @Override
                public void onStimulateSuccess() {
                }
            },AdType.AD_INTERSTITIAL);
            // load only starts the request; display waits for onAdLoaded.
            mAdWorker.load(POSITION_ID);
            Log.e("LWMIGG :    ","插屏广告 load");

        }catch (Exception e){
            e.printStackTrace();
            Log.e("LWMIGG :    ","插屏广告 error   --"+e);
            // An exception from getAdWorker or load still closes the screen and sends Unity the
            // same message as a dismissal.
            closeAndTellUnity();
        }


    }

    /** Tells Unity that the interstitial is over and closes this screen. */
    private void closeAndTellUnity() {
        // Relies on MainActivity.inst having been set.
        MainActivity.inst.callSendMessage("XPlugin","OnInsertAdSuc","onInterstitialClosed");
        // Closing the activity leads to onDestroy, where the worker is recycled.
        finish();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first. A recycle failure, such as mAdWorker being null after
        // creation threw, is swallowed.
        try {
            super.onDestroy();
            mAdWorker.recycle();
        }catch (Exception e){

        }

    }
}
