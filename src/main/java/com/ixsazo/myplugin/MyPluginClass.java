/*
 * Bridges a Unity game to the game-center SDK. Unity calls callInit, callLogin, callPay and exit,
 * and results go back to Unity's XPlugin object through callSendMessage. The class is itself the
 * SDK's login and payment listener: finishLoginProcess stores the account and session, and
 * finishPayProcess forwards the result code into handler, which shows a toast and sends paySuccess
 * or payFail. callInit must run before the other SDK calls, and a purchase needs a prior
 * successful login because doPay checks accountInfo. paySucInfo is shared state: doPay fills it
 * and handler sends it on success.
 */
package com.ixsazo.myplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.text.DecimalFormat;
import java.util.UUID;

public class MyPluginClass implements OnLoginProcessListener, OnPayProcessListener {

    private static final String TAG = "mi渠道日志提醒";
    private static final int ID_PAYMENT = 10000;
    /**
     * Filled only by callInit, and static, so every instance shares the last value set.
     */
    public static MiAppInfo appInfo;
    /**
     * Session id from the last successful login; exit uses whether it is empty to choose between
     * the SDK exit flow and finishing the activity directly.
     */
    private String session;
    /**
     * Non-null only after a successful login; doPay checks it to decide between paying and logging
     * in first.
     */
    private MiAccountInfo accountInfo;
    private final Activity activity;
    /**
     * Pipe-joined order details built by doPay and sent to Unity by handler on payment success;
     * until a payment starts it keeps this initial value.
     */
    private String paySucInfo = "\\\\";

    public MyPluginClass(Activity activity) {

        this.activity = activity;
        Log.e(TAG, "mi渠道SDK");
    }

    /**
     * Receives both the internal login codes 30000, 40000 and 70000 from finishLoginProcess and
     * the raw SDK payment codes from finishPayProcess, so the two sets must not overlap. The
     * no-argument Handler binds to the looper of the creating thread, and codes without a case are
     * dropped with no reply to Unity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 30000:
                    Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                    break;
                case 40000:
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
                case 70000:
                    Toast.makeText(activity, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
                    break;
                // Only this case reports paySucInfo; every failure case sends the fixed string
                // payFail.
                case 0:
                    // 购买成功
                    callSendMessage("XPlugin", "paySuccess", paySucInfo);
                    Toast.makeText(activity, "购买成功", Toast.LENGTH_LONG).show();
                    break;
                case -18005:
                    // 已经购买过
                    callSendMessage("XPlugin", "payFail", "payFail");
                    Toast.makeText(activity, "您已经购买过，无需购买", Toast.LENGTH_LONG).show();
                    break;
                case -18003:
                    // 购买失败
                    callSendMessage("XPlugin", "payFail", "payFail");
                    Toast.makeText(activity, "购买失败", Toast.LENGTH_LONG).show();
                    break;
                // -18004 and -12 are both treated as a cancel.
                case -18004:
                case -12:
                    // 取消购买
                    callSendMessage("XPlugin", "payFail", "payFail");
                    Toast.makeText(activity, "取消购买", Toast.LENGTH_LONG).show();
                    break;
                case -102:
                    // 用户没有登陆
                    callSendMessage("XPlugin", "payFail", "payFail");
                    Toast.makeText(activity, "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
                    break;
                case -18006:
                    // 正在执行，不要重复操作
                    callSendMessage("XPlugin", "payFail", "payFail");
                    Toast.makeText(activity, "正在执行，不要重复操作", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //初始化
    public void callInit() {
        // Each call replaces the shared appInfo before Init runs.
        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(activity, appInfo);
    }

    //登录
    public void callLogin() {
        // Passing this object as listener makes the result arrive in finishLoginProcess.
        MiCommplatform.getInstance().miLogin(activity, this);
    }

    //退出到登录
    public void callLogout() {

    }

    //角色传数
    public void callrePortRoleInfo(String gameName, long roleID, String roleName, long roleCreateTime, String gender, long zoneID, String zoneName, int roleLevel, long roleCapacity, long vcBalance, int vipLevel, int Power, long guildID, String guildName, int guildLevel, long guildLeaderID, long professionid, String Profession, long partyroleID, String partyroleName, String RoleType) {

    }

    public void onStops(){}

    //暂停
    public void onPauses() {

    }

    //退出
    public void exit() {
        // TextUtils.isEmpty is true for null as well, so without any login the activity closes
        // without the SDK exit flow.
        if (!TextUtils.isEmpty(session)) {
            MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    Log.e("errorCode===", "" + code);
                    // Only code 10001 is forwarded to Unity as Exit; other codes are only logged.
                    if (code == 10001) {
                        callSendMessage("XPlugin", "Exit", "msyChanne");
                    }
                }
            });
        } else {
            activity.finish();
        }

    }

    //获取订单
    public void getOrderId() {
        // Removing the four dashes turns the 36-character UUID text into a 32-character hex id.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        callSendMessage("XPlugin", "getOrderID", uuid);
    }

    //支付
    public void callPay(int count, long amountByCent, String gameOrderID, String description, String productName, String extendsData, int Rate, String gameMoneyName, String gameName, long roleID, String roleName, long roleCreateTime, String gender, long zoneID, String zoneName, int roleLevel, long roleCapacity, long vcBalance, int vipLevel, int Power, long guildID, String guildName, int guildLevel, long guildLeaderID, long professionid, String Profession, long partyroleID, String partyroleName) {
        doPay(count, amountByCent, gameOrderID, description, productName, extendsData, Rate, gameMoneyName, gameName, roleID, roleName, roleCreateTime, gender, zoneID, zoneName, roleLevel, roleCapacity, vcBalance, vipLevel, Power, guildID, guildName, guildLevel, guildLeaderID, professionid, Profession, partyroleID, partyroleName);
    }

    // 是否显示用户中心
    public boolean isShowUserCenter() {
        return false;
    }

    public void userCenter() {

    }

    // 向Unity发送消息
    public void callSendMessage(String ClassName, String Method, String msg) {
        // Unity finds the GameObject named ClassName and calls its method Method with msg as the
        // single argument.
        UnityPlayer.UnitySendMessage(ClassName, Method, msg);
    }

    // 登陆
    @Override
    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
        // 0 is success, -18006 means a login is already running, and every other code counts as
        // failure.
        switch (code) {
            case 0:
                accountInfo = miAccountInfo;
                // Storing the session is what later sends exit through the SDK exit flow.
                session = miAccountInfo.getSessionId();
                handler.sendEmptyMessage(30000);
                break;
            case -18006:
                handler.sendEmptyMessage(70000);
                break;
            default:
                handler.sendEmptyMessage(40000);
                break;
        }
    }

    // 购买
    @Override
    public void finishPayProcess(int code) {
        // The SDK code becomes the message what unchanged, so handler's payment cases must match
        // the SDK codes.
        handler.sendEmptyMessage(code);
    }

    /* 生成购买信息 */
    private MiBuyInfo createMiBuyInfo(final String buyCode, final int count) {
        // Each call gets a fresh random CpOrderId, so two buy infos never share an order id.
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setProductCode(buyCode);
        miBuyInfo.setCount(count);
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());

        return miBuyInfo;
    }

    /**
     * Only count, amountByCent, gameOrderID, description and productName are used. Without a
     * logged-in account nothing is paid and login starts instead, so the caller must call callPay
     * again after login succeeds.
     */
    private void doPay(int count, long amountByCent, String gameOrderID, String description, String productName, String extendsData, int Rate, String gameMoneyName, String gameName, long roleID, String roleName, long roleCreateTime, String gender, long zoneID, String zoneName, int roleLevel, long roleCapacity, long vcBalance, int vipLevel, int Power, long guildID, String guildName, int guildLevel, long guildLeaderID, long professionid, String Profession, long partyroleID, String partyroleName) {
        if (accountInfo != null) {
            DecimalFormat df = new DecimalFormat(".00");
            // Example: order A1, count 1, description gem, product Gems and 600 cents give
            // A1|1|gem|Gems|600.
            paySucInfo = gameOrderID + "|" + count + "|" + description + "|" + productName + "|" + amountByCent;
            // The amount is logged with two decimals, so 600 appears as 600.00.
            Log.e(TAG, paySucInfo + "支付返回的信息" + df.format(amountByCent));
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(gameOrderID);
            miBuyInfo.setCpUserInfo("msy" + description);
            miBuyInfo.setAmount((int) amountByCent);
            miBuyInfo.setPurchaseName(productName);
            try {
                // The outcome arrives in finishPayProcess; on RemoteException the error is only
                // printed and Unity receives no reply.
                MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, this);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        } else {
            MiCommplatform.getInstance().miLogin(activity, this);
        }
    }

    public void stop() {
    }

    /**
     * These lifecycle hooks only log their own name and touch neither the SDK nor this object's
     * state.
     */
    public void onDestroys() {
        Log.e(TAG, "onDestroys");
    }

    public void onRestarts() {
        Log.e(TAG, "onRestarts");
    }

    public void onStars() {
        Log.e(TAG, "onStars");
    }

    public void onResumes() {
    }

    /**
     * The request and result codes and the data are ignored; only their arrival is logged.
     */
    public void onActivityResults(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResults");
    }

    public void onNewIntents(Intent intent) {
        Log.e(TAG, "onNewIntents");
    }

    public void attachBaseContexts(Context newBase) {
        Log.e(TAG, "attachBaseContexts");
    }
}
