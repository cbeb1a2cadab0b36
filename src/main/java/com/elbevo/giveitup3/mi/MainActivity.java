/*
 * Hosts the Unity player and links it to native SDKs. Unity calls the public static methods. The
 * call* methods forward at once to the shared JSingleDataSDK. The others post work to the UI
 * thread through inst, where instance methods hand off to MyPluginClass, MyPluginClassGB or the ad
 * SDK. onCreate assigns inst and jsingle, and every static entry point does nothing while its
 * guard field is still null. Results go back to Unity through UnitySendMessage, such as the asset
 * config sent to XPlugin.getGameConfig. Lifecycle callbacks are passed on to MyPluginClass and
 * SingleDataApi, and the banner's window and ad worker sit in fields shared by showBanner,
 * hideBanner and onDestroy.
 */
package com.elbevo.giveitup3.mi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.xlw.singledata.sdk.SingleDataApi;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.ixsazo.myplugin.MyPluginClass;
import com.ixsazo.myplugin.gonggao.MyPluginClassGB;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class MainActivity extends com.unity3d.player.UnityPlayerNativeActivity implements Serializable {
	private static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
	private static final String TAG = "日志提醒";
	/**
	 * Set in each onCreate, so it holds the most recently created activity. The static bridges and
	 * VerticalInterstitialActivity reach the live activity through it, and it stays null until the
	 * first onCreate.
	 */
	static MainActivity inst = null;

	Context context;
	IAdWorker mBannerAd;
	/**
	 * Built during field initialisation, which runs before attachBaseContext and onCreate;
	 * attachBaseContext later hands the base context to it separately.
	 */
	MyPluginClass myPluginClass = new MyPluginClass(this);
	MyPluginClassGB myPluginClassGB = new MyPluginClassGB(this);
	private PermissionHelper mPermissionHelper;
	WindowManager windowManager;
	FrameLayout layout;

	/**
	 * Created in onCreate; the call* forwarders below use it on whatever thread Unity calls from,
	 * not the UI thread.
	 */
	static JSingleDataSDK jsingle;
//调用单机SDK方法
	public static void calllog() {
		// This method and the forwarders down to callconcsum pass their arguments unchanged to the
		// same-named JSingleDataSDK methods. They silently drop the call while jsingle is still
		// null.
		if (null != jsingle) {
			jsingle.log();
		}
	}
	public static void callstartGame() {
		if (null != jsingle) {
			jsingle.startGame();
		}
	}
	public static void calllogoSuc(String gameUserId, String gameUserAccount, String gameUserType) {
		if (null != jsingle) {
			jsingle.logoSuc(gameUserId, gameUserAccount,gameUserType);
		}
	}
	public static void calllogoRole(String gameUserName, String gameUserZone, String gameUserNameId) {
		if (null != jsingle) {
			jsingle.logoRole(gameUserName, gameUserZone,gameUserNameId);
		}
	}
	public static void callroleUpdate(String gameUserName, String gameUserId, String gameUserZone, String gameUserSex, final int gameUserLevel, String gameUserAge, String gameUserNameId) {
		if (null != jsingle) {
			jsingle.roleUpdate(gameUserName, gameUserId, gameUserZone, gameUserSex, gameUserLevel, gameUserAge, gameUserNameId);
		}
	}
	public static void calllogout() {
		if (null != jsingle) {
			jsingle.logout();
		}
	}
	public static void calljspay(String gameOrderId, String productDescription, final double amount, String currencyType, final double virturalAmount, String payType, String virturalType) {
		if (null != jsingle) {
			jsingle.jspay(gameOrderId, productDescription, amount, currencyType, virturalAmount, payType, virturalType);
		}
	}
	public static void calljspaySuc(String orderId, int amount) {
		if (null != jsingle) {
			jsingle.jspaySuc(orderId,amount);
		}
	}

	public static void callgetgold(String reason, String virturalAmount, String virturalType, final double remainingAmount) {
		if (null != jsingle) {
			jsingle.getgold(reason, virturalAmount,virturalType,remainingAmount);
		}
	}
	public static void callonBeginMission(String mission) {
		if (null != jsingle) {
			jsingle.onBeginMission(mission);
		}
	}
	public static void callonendMission(String mission) {
		if (null != jsingle) {
			jsingle.onendMission(mission);
		}
	}
	public static void callonFailMission(String mission,String reason) {
		if (null != jsingle) {
			jsingle.onFailMission(mission,reason);
		}
	}
	public static void callconcsum(String productBody, String productNumber, String reason, final String remainingAmount) {
		if (null != jsingle) {
			jsingle.concsum(productBody, productNumber,reason,remainingAmount);
		}
	}

	//调用本地方法

	public static void _callExit(){
		// The guard tests jsingle, which onCreate assigns right after inst.
		if (null != jsingle) {
			// Posting to the UI thread means this returns to Unity before exit has run.
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.exit();
				}
			});
		}
	}

	/**
	 * The ad bridges post to the UI thread because showBanner adds a view to the window manager
	 * and showInierstit starts an activity, and Android view work belongs on the main thread.
	 */
	public static void _ShowInterstit(){
		if (null != inst) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.showInierstit();
				}
			});
		}
	}
	public static void _ShowVideo(){
		if (null != inst) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.showVideo();
				}
			});
		}
	}
	public static void _ShowSplsh(){
		if (null != inst) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.showSplsh();
				}
			});
		}
	}
	public static void _ShowBanner(){
		if (null != inst) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.showBanner();
				}
			});
		}
	}
	public static void _CloseBanner(){
		if (null != inst) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.hideBanner();
				}
			});
		}
	}

	public static void callOrderID() {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.orderId();
				}
			});
		}
	}
	/**
	 * The anonymous Runnable captures the 28 parameters, which Java allows because they are
	 * effectively final, and passes them to pay in the same order.
	 */
	public static void callPay(int count, long amountByCent, String gameOrderID, String description,
							   String productName, String extendsData, int Rate, String gameMoneyName, String gameName,
							   long roleID, String roleName, long roleCreateTime, String gender, long zoneID,
							   String zoneName, int roleLevel, long roleCapacity, long vcBalance, int vipLevel,
							   int Power, long guildID, String guildName, int guildLevel, long guildLeaderID,
							   long professionid, String Profession, long partyroleID, String partyroleName) {

		if (inst != null) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.pay(count, amountByCent, gameOrderID, description,
							productName, extendsData, Rate, gameMoneyName, gameName,
							roleID, roleName, roleCreateTime, gender, zoneID,
							zoneName, roleLevel, roleCapacity, vcBalance, vipLevel,
							Power, guildID, guildName, guildLevel, guildLeaderID,
							professionid, Profession, partyroleID, partyroleName);
				}
			});
		}

	}
	public static void checkPay(int checkID) {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					inst.check(checkID);
				}
			});
		}

	}
	/**
	 * Same capture-and-forward pattern as callPay, with 21 values passed to rePortRoleInfo.
	 */
	public static void callrePortRoleInfo(String gameName, long roleID, String roleName,
										  long roleCreateTime, String gender, long zoneID,
										  String zoneName, int roleLevel, long roleCapacity,
										  long vcBalance, int vipLevel, int Power, long guildID,
										  String guildName, int guildLevel, long guildLeaderID,
										  long professionid, String Profession, long partyroleID,
										  String partyroleName, String RoleType) {

		if (inst != null) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					inst.rePortRoleInfo(gameName, roleID, roleName,
							roleCreateTime, gender, zoneID,
							zoneName, roleLevel, roleCapacity,
							vcBalance, vipLevel, Power, guildID,
							guildName, guildLevel, guildLeaderID,
							professionid, Profession, partyroleID,
							partyroleName, RoleType);
				}
			});
		}

	}

	public static void callCenter(long roleIDCenter, String roleNameCenter) {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					inst.userCenter(roleIDCenter, roleNameCenter);
				}

			});
		}
	}

	public static void callpaysuc(String orderid) {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					inst.paySuc(orderid);
				}

			});
		}
	}

	/**
	 * Despite its name this is not the onStop lifecycle hook: it runs stop, which calls
	 * MyPluginClass.stop rather than onStops.
	 */
	public static void onstop() {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					inst.stop();
				}

			});
		}
	}

	/**
	 * onCreate only constructs jsingle; it is initialised with the context and SDKConstant IDs
	 * only when Unity calls this.
	 */
	public static void initAllSdk() {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					inst.init();
				}

			});
		}
	}

	/**
	 * login records the game start in the data SDK before asking the plugin to log in.
	 */
	public static void onLogin() {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					inst.login();
				}

			});
		}
	}

	public static void callrestartAPP() {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					inst.restartAPP();
				}

			});
		}
	}
	 public static void callshowGB() {
		 if (inst != null) {
			 inst.runOnUiThread(new Runnable() {

				 @Override
				 public void run() {
					 inst.showGB();
				 }

			 });
		 }
	 }
	/**
	 * The config text is not returned; it arrives in Unity later as a message from getconfig.
	 */
	public static void getCongfigs() {
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.e(TAG, "调用获取配置文件方法");
					inst.getconfig(inst, "gameconfig");

				}
			});
		}
	}
//获取assets下的配置文件
	public void getconfig(Context context, String fileName) {
		// Keeps its initial value if opening or reading throws, and is still sent to Unity after
		// the catch.
		String result = "";
		// try-with-resources closes the asset stream even when reading throws.
		try (InputStream in = context.getAssets().open(fileName)) {
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8.
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			result = new String(buffer, "utf8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("获取到的参数", result);
		// Targets the Unity object XPlugin and its method getGameConfig, with the file text as the
		// single argument.
		callSendMessage("XPlugin","getGameConfig",result);

	}
//调用unity方法
	public void callSendMessage(String objName,String funtionName,String message) {
		// UnitySendMessage finds a GameObject by name and calls the named method with one string;
		// nothing comes back to Java.
		UnityPlayer.UnitySendMessage(objName, funtionName, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate!!");
		// Assigned first, so the static bridges can reach this activity as soon as it exists.
		inst = this;
		context = this;
		// A new wrapper on each creation, replacing any earlier one held in the static field.
		jsingle = new JSingleDataSDK();
		mPermissionHelper = new PermissionHelper(this);
		// The listener is the route into runAppLogic when permissions still have to be requested.
		mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
			@Override
			public void onAfterApplyAllPermission() {
				runAppLogic();
			}
		});
		// 6.0 以前的系统不需要动态申请权限
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			runAppLogic();
		} else if (mPermissionHelper.isAllRequestedPermissionGranted()) {
			runAppLogic();
		} else {
			// runAppLogic is left to the listener above; permission results reach
			// mPermissionHelper through onRequestPermissionsResult and onActivityResult.
			mPermissionHelper.applyPermissions();
		}
	}

	public void pay(int count, long amountByCent, String gameOrderID, String description,
					String productName, String extendsData, int Rate, String gameMoneyName, String gameName,
					long roleID, String roleName, long roleCreateTime, String gender, long zoneID,
					String zoneName, int roleLevel, long roleCapacity, long vcBalance, int vipLevel,
					int Power, long guildID, String guildName, int guildLevel, long guildLeaderID,
					long professionid, String Profession, long partyroleID, String partyroleName) {

		// All values go to the plugin unchanged; nothing is checked here.
		myPluginClass.callPay(count, amountByCent, gameOrderID, description,
				productName, extendsData, Rate, gameMoneyName, gameName,
				roleID, roleName, roleCreateTime, gender, zoneID,
				zoneName, roleLevel, roleCapacity, vcBalance, vipLevel,
				Power, guildID, guildName, guildLevel, guildLeaderID,
				professionid, Profession, partyroleID, partyroleName);

	}

	public void check(int checkid) {

	}

	@Override
	 public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 //检测横竖屏  每切换一次就调用一次  
	 }

	  @Override
	  public void onAttachedToWindow(){
	        super.onAttachedToWindow();
	  }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Each call makes a new FrameLayout and adds it as an attached window at the bottom centre,
	 * after hiding the banner that an earlier call showed.
	 */
	public void showBanner(){
		// Removes the previous banner window and recycles its ad worker first, so repeated calls
		// do not stack windows.
		if (layout != null) {
			hideBanner();
		}
		//获取窗口管理器实例
		layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.WHITE);//设置一个颜色，没画面是是否是这个控件撑开的。
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		// NOT_FOCUSABLE keeps key input with the game, and NOT_TOUCH_MODAL lets touches outside
		// the banner reach the window behind it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		//设置窗口的宽高
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		//类型，附着在当前应用窗口上的子窗口
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		//设置透明度
		layoutParams.alpha = 1.0f;
		//背景透明
		layoutParams.format = PixelFormat.RGBA_8888;
		//显示在屏幕底部中间
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

		// The view must be in the window before the ad worker is built, because the worker is
		// given this layout as its container.
		windowManager.addView(layout, layoutParams);
		Log.e("LWMIGG","miBanner ok");

		try{
			// If creation throws, the error is printed and the method goes on, with mBannerAd
			// still holding its earlier value.
			mBannerAd = AdWorkerFactory.getAdWorker(MainActivity.this, layout, new MimoAdListener() {

					@Override
					public void onAdPresent() {
						Log.e("LWMIGG :    ", "onAdPresent");
					}

					@Override
					public void onAdClick() {
						Log.e("LWMIGG :    ", "onAdClick");
					}

					@Override
					public void onAdDismissed() {
						Log.e("LWMIGG :    ", "onAdDismissed");
					}

					@Override
					public void onAdFailed(String s) {
						Log.e("LWMIGG :    ", "onAdFailed:" + s);
					}

					@Override
					public void onAdLoaded(int i) {

					}

					@Override
					public void onStimulateSuccess() {

					}
				}, AdType.AD_BANNER);



		}catch (Exception e){
			e.printStackTrace();
		}
		try {
		// Loads and displays in one call, into layout, for BANNER_POS_ID; any exception is only
		// logged.
		mBannerAd.loadAndShow(BANNER_POS_ID);
			Log.e("LWMIGG :    ", "banner广告 onCreate"+ BANNER_POS_ID);
		}catch (Exception e){
			Log.e("LWMIGG :    ", e.toString());
		}

	}
	public void hideBanner(){
			// Recycling and view removal each have their own catch, so a failing recycle, for
			// example with mBannerAd null, does not stop the view from being removed.
			try{
				Log.e("LWMIGG :    ", "banner广告 hideBanner"+ BANNER_POS_ID);
				
				mBannerAd.recycle();
			}catch (Exception e){
			}

			try{
				// layout is not cleared here, so a later hideBanner from showBanner or onDestroy
				// comes back to this removeView.
				windowManager.removeView(layout);
			}catch (Exception e){
				Log.e("LWMIGG :    ", "banner广告 hideBanner  fail remove view"+ e);
				//点多次的时候，异常捕获
			}
	}


	public void showInierstit(){
		Log.e("LWMIGG :    ", "展示插屏广告");
		// The interstitial runs in its own activity, which sends Unity a message when it closes.
		Intent i = new Intent(MainActivity.this, VerticalInterstitialActivity.class);
		startActivity(i);
	}
	public void showVideo(){

	}
	public void showSplsh(){

	}


	public void showGB() {
		myPluginClassGB.callInit_show_GB();

	}

	public void stop() {
		myPluginClass.stop();
	}

	/**
	 * Reached from onCreate directly or through the permission listener, so the plugin is
	 * initialised only once permissions are settled.
	 */
	private void runAppLogic() {
		Log.e(TAG, "已经执行安装");
		myPluginClass.callInit();
		initAdvInierstit();
	}

	public void init() {
		if (null != jsingle) {
			jsingle.init(context, SDKConstant.ID, SDKConstant.ChnneID);
		}
	}
	public void logout() {
		myPluginClass.callLogout();
	}

	public void userCenter(long roleIDCenter, String roleNameCenter) {

	}

	public boolean isShowUserCenter() {
		return myPluginClass.isShowUserCenter();
	}

	public void rePortRoleInfo(String gameName, long roleID, String roleName,
							   long roleCreateTime, String gender, long zoneID,
							   String zoneName, int roleLevel, long roleCapacity,
							   long vcBalance, int vipLevel, int Power, long guildID,
							   String guildName, int guildLevel, long guildLeaderID,
							   long professionid, String Profession, long partyroleID,
							   String partyroleName,String RoleType) {
		myPluginClass.callrePortRoleInfo(gameName, roleID, roleName,
				roleCreateTime, gender, zoneID, zoneName, roleLevel,
				roleCapacity, vcBalance, vipLevel, Power, guildID, guildName,
				guildLevel, guildLeaderID, professionid, Profession,
				partyroleID, partyroleName, RoleType);
	}

	public void paySuc(String orderID) {

	}

	public void login() {
		jsingle.startGame();
		myPluginClass.callLogin();
	}
	public void initAdvInierstit(){
		if (inst != null) {
			inst.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// Each lifecycle override passes the event to the plugin's matching method; SingleDataApi
		// gets only resume, pause and exit.
		super.onResume();
		myPluginClass.onResumes();
		SingleDataApi.getInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		myPluginClass.onStops();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		myPluginClass.onRestarts();
	}

	@Override
	protected void onPause() {
		super.onPause();
		myPluginClass.onPauses();
		SingleDataApi.getInstance().onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A non-null layout means showBanner has run during this activity's life, so its window
		// still has to be removed.
		if (layout != null) {
			hideBanner();
		}
		myPluginClass.onDestroys();
		SingleDataApi.getInstance().onEixtGame(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		myPluginClass.onNewIntents(intent);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		myPluginClass.attachBaseContexts(newBase);
	}

	@Override
	protected void onStart() {
		// The plugin hook runs before super.onStart, while the other overrides call super first.
		myPluginClass.onStars();
		super.onStart();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The permission helper sees the result after the framework's own handling.
		mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes first to the permission helper and then to the plugin.
		mPermissionHelper.onActivityResult(requestCode, resultCode, data);
		myPluginClass.onActivityResults(requestCode, resultCode, data);
	}

	public void exit() {
		if (null != jsingle) {
			// The data SDK session ends before the plugin exits.
			jsingle.endGame();
		}
		myPluginClass.exit();
	}

	public void orderId() {
		myPluginClass.getOrderId();
	}
	public void restartAPPs(){

		//获取packagemanager的实例
		PackageManager packageManager = getBaseContext().getPackageManager();
		// Builds the launch intent of this app's own package. CLEAR_TOP makes an already running
		// launch activity come to the top of the task, and activities above it close.
		Intent intent = packageManager.getLaunchIntentForPackage(getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	public void restartAPP() {
		this.restartAPPs();
	}
}
