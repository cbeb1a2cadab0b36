/*
 * Sets up the ad SDK and the game-center platform in Application.onCreate. Android runs this
 * before any activity such as MainActivity is created, so both are set up before MainActivity
 * makes its ad and data calls. It also turns off SingleDataApi debug mode.
 */
package com.elbevo.giveitup3.mi;

import android.app.Application;
import android.util.Log;

import com.android.xlw.singledata.sdk.SingleDataApi;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class PayDemoApplication extends Application {

	private static final String APP_ID = "YOUR_MI_APP_ID";
	private static final String APP_KEY = "fake_app_key";
	private static final String APP_TOKEN ="fake_app_token";

	@Override
	public void onCreate() {
		super.onCreate();
		// The ad SDK takes the three constants, while MiAppInfo below gets its id and key as
		// literals.
		MimoSdk.init(this, APP_ID, APP_KEY, APP_TOKEN);
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId("YOUR_MI_APP_ID");
		appInfo.setAppKey("YOUR_MI_APP_KEY");
		MiCommplatform.Init(this, appInfo);
		SingleDataApi.getInstance().isDebug(false);
		Log.e("初始化","已经执行");
	}



	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private void initSdk(){

	}

	private void initMTOnlineGameSDK() {
	}
}
