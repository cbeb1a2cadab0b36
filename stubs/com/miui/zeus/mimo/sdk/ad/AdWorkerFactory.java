package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for the ad SDK, an ad service that is not rebuilt here. Load reports one ad loaded,
 * or a failure when there is no network; show puts a plain placeholder (the word "AD" and a close
 * button) in the container and reports it present; its close button removes it and reports it
 * dismissed; recycle removes it.
 */
public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        if (!MimoSdk.isSdkReady()) {
            throw new IllegalStateException("MimoSdk.init has not run");
        }
        return new IAdWorker() {
            private LinearLayout placeholder;

            @Override
            public void load(String positionId) {
                NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    listener.onAdFailed("no network");
                } else {
                    listener.onAdLoaded(1);
                }
            }

            @Override
            public void show() {
                recycle();
                placeholder = new LinearLayout(context);
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
                TextView ad = new TextView(context);
                ad.setText(type == AdType.AD_BANNER ? "AD banner" : "AD interstitial");
                ad.setTextColor(Color.WHITE);
                ad.setPadding(24, 24, 24, 24);
                placeholder.addView(ad);
                Button close = new Button(context);
                close.setText("关闭");
                close.setOnClickListener(v -> {
                    recycle();
                    listener.onAdDismissed();
                });
                placeholder.addView(close);
                int size = type == AdType.AD_BANNER ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                container.addView(placeholder, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                listener.onAdPresent();
            }

            @Override
            public void loadAndShow(String positionId) {
                load(positionId);
                show();
            }

            @Override
            public void recycle() {
                if (placeholder != null) {
                    container.removeView(placeholder);
                    placeholder = null;
                }
            }
        };
    }
}
