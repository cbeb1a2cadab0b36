/*
 * Singleton entry point that game code calls at lifecycle and gameplay moments to turn them into
 * analytics records. `init` loads the channel id and game id from configuration and records the
 * process start time. `onLoginStart`, `onPause`, `onResume` and `onEixtGame` keep a start, pause
 * and exit time in preferences and turn each finished session into a play-time row in
 * `PlayTimeDatabase`, then call `Reporter.reportTime`. When no user id is stored yet,
 * `DataOperation.register` runs first, and the channel and time reports happen only in its success
 * callback. `init` must come first, because every other entry point reads the fields it sets.
 */
package com.android.xlw.singledata.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.xlw.singledata.sdk.a.PlayTimeDatabase;
import com.android.xlw.singledata.sdk.b.PayReporter;
import com.android.xlw.singledata.sdk.interf.RegistCallback;
import com.android.xlw.singledata.sdk.net.NetUtil;
import com.android.xlw.singledata.sdk.operation.DataOperation;
import com.android.xlw.singledata.sdk.operation.Reporter;
import com.android.xlw.singledata.sdk.util.AppUtil;
import com.android.xlw.singledata.sdk.util.ConfigReader;
import com.android.xlw.singledata.sdk.util.LogUtil;
import com.android.xlw.singledata.sdk.util.PlayTimer;
import com.android.xlw.singledata.sdk.util.PrefsUtil;
import com.android.xlw.singledata.sdk.util.TimeUtil;

public class SingleDataApi {
    private static final String TAG = "SingleDataApi";
    /**
     * `volatile` is needed by the double-checked locking in `getInstance`, so another thread never
     * sees a partly built instance.
     */
    private static volatile SingleDataApi singleDataApi;
    private Context mContext;
    private String mChannelId;
    /**
     * Milliseconds since the epoch, set once in `init`; it stays 0 until `init`'s posted runnable
     * has run, and is later sent as the session start for login and pay reports.
     */
    private long gameStartTime;
    /**
     * Starts empty so the `TextUtils.isEmpty` checks treat the game id as missing until `init`
     * reads it from configuration.
     */
    private String gameId = "";
    /**
     * `init` and `onLoginStart` post their work here, so it runs on the main thread in the order
     * it was posted.
     */
    private Handler mHandler;

    private SingleDataApi() {
        mChannelId = "";
        // Bound to the main looper even when the first `getInstance` call happens on a background
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static SingleDataApi getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (singleDataApi == null) {
            synchronized (SingleDataApi.class) {
                if (singleDataApi == null) {
                    singleDataApi = new SingleDataApi();
                }
            }
        }
        return singleDataApi;
    }

    /**
     *  ————————————————————————————————————————————— 公共接口 —————————————————————————————————————
     */

    /**
     * 参数初始化,SingleDataApi.getInstance()实例化后，在业务代码入口进行初始化，且只调用一次
     */
    public void init(Activity context) {
        // The work is posted, so the fields are still unset when `init` returns. A direct call
        // such as `onBeginMission` made right afterwards on the main thread sees a null
        // `mContext`, while `onLoginStart`, which also posts, runs after this runnable.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "init");
                Log.d(TAG, Thread.currentThread().getName());
                if (context == null) {
                    LogUtil.d(TAG, "init failed, context is null");
                    return;
                }
                // Keeps the application context, so the singleton does not hold on to the
                // `Activity`.
                mContext = context.getApplicationContext();
                mChannelId = ConfigReader.getString(mContext, "CHANNEL_ID");
                // On any early return here, `gameId` or `mChannelId` stays empty and
                // `gameStartTime` stays 0, so every later entry point only logs and gives up.
                if (TextUtils.isEmpty(mChannelId)) {
                    LogUtil.d(TAG, "init failed, channelId is null");
                    return;
                }
                gameId = ConfigReader.getString(mContext, "JS_DT_GAME_ID");
                if (TextUtils.isEmpty(gameId)) {
                    LogUtil.d(TAG, "init failed, gameId is null");
                    return;
                }
                // Removes any pause time left over from an earlier run, so the first `onResume`
                // does not measure a gap against it.
                PrefsUtil.clearPauseTime(mContext);
                gameStartTime = System.currentTimeMillis();
                LogUtil.d(TAG, "init success");
            }
        });
    }

    /**
     * 开启或关闭Log
     */
    public boolean isDebug(boolean isDebug) {
        // Only sets the static flag in `LogUtil` and echoes the argument back.
        LogUtil.debug = isDebug;
        return isDebug;
    }

    /**
     * 退出游戏时调用
     */
    public void onEixtGame(final Activity context) {
        LogUtil.d(TAG, "eixtGame事件");
        // The timer is stopped before the checks below, so it stops even when `init` never
        // succeeded.
        PlayTimer.stop();
        if (mContext == null) {
            LogUtil.d(TAG, "context is null");
            return;
        }
        if (TextUtils.isEmpty(mChannelId)) {
            LogUtil.d(TAG, "channelId is null");
            return;
        }
        if (TextUtils.isEmpty(gameId)) {
            LogUtil.d(TAG, "gameId is null");
            return;
        }

        // The exit time is saved first and then read back, so the duration is computed from stored
        // values.
        PrefsUtil.saveExitTime(mContext);
        final long startTime = PrefsUtil.getStartTime(mContext);
        final long eixtGameTime = PrefsUtil.getExitTime(mContext);
        final long timeCha = eixtGameTime - startTime;
        // Integer division to whole seconds. Example: start 1,000,000 ms and exit 1,125,500 ms
        // give 125,500 ms, which is 125 s; any gap under 1000 ms becomes 0 and is rejected below.
        long time = timeCha / 1000;

        // A start time of -1 means no session is open. An exit time not after the start also
        // rejects a clock that moved backwards.
        if (startTime == -1 || eixtGameTime <= startTime || time <= 0) {
            LogUtil.d(TAG, "时间数据异常，不进行上报");
        } else {
            LogUtil.i(TAG, "起始时间：" + TimeUtil.formatTime(startTime) + ",结束时间：" + TimeUtil.formatTime(eixtGameTime));
            // The row is stored before any network step, so it exists whether or not the
            // registration below succeeds.
            PlayTimeDatabase.getInstance(mContext).insert(String.valueOf(time), String.valueOf(eixtGameTime), AppUtil.getVersionName(mContext), TimeUtil.formatDay(eixtGameTime));

            // Without a user id, both the channel report and the time report wait for
            // registration; with no network, neither runs.
            if (TextUtils.isEmpty(PrefsUtil.getUserId(mContext))) { //用户标识为空，需要立即获取
                LogUtil.i(TAG, "gameUserId is null, need to fetch promptly");
                if (NetUtil.isNetworkAvailable(mContext)) {
                    //获取用户唯一标识
                    DataOperation.getInstance().register(mContext, gameId, mChannelId, new RegistCallback() {
                        @Override
                        public void registSuccess() {
                            //渠道上报
                            DataOperation.getInstance().reportChannel(mContext, context, mChannelId, String.valueOf(startTime), gameId);
                            //游戏时长数据上报
                            Reporter.reportTime(mContext);
                        }
                    });
                } else {
                    LogUtil.i(TAG, "没有可用网络");
                }
            } else {
                //游戏时长数据上报
                Reporter.reportTime(mContext);
            }
        }
        //清除数据
        PrefsUtil.clearStartTime(mContext);
        // Both times are cleared on every path, reported or not. The recovery in `onLoginStart`,
        // which only runs when a start time is present, therefore does not count this session
        // again.
        PrefsUtil.clearExitTime(mContext);
    }

    /**
     * 开始关卡时调用
     */
    public void onBeginMission(String missionId) {
        LogUtil.d(TAG, "开始关卡接口触发,关卡ID:" + missionId);
        // `checkParameteIs` only logs the first missing value; the call below still runs with
        // whatever the fields hold.
        checkParameteIs();
        DataOperation.getInstance().onBeginMission(mContext, gameId, mChannelId, missionId);
    }

    /**
     * 充值时调用
     */
    public void doPay(final Activity context, final String productId, final int priceInCent, final String currencyAmount, final int orderStatus) {
        // The user id is read through the passed `Activity`, while the network check and
        // registration use `mContext` from `init`.
        if (TextUtils.isEmpty(PrefsUtil.getUserId(context))) {
            if (NetUtil.isNetworkAvailable(mContext)) {
                DataOperation.getInstance().register(mContext, gameId, mChannelId, new RegistCallback() {
                    @Override
                    public void registSuccess() {
                        PayReporter.reportPay(context, PrefsUtil.getUserId(context),
                                productId, priceInCent, currencyAmount, currencyAmount, orderStatus);
                        //渠道上报
                        DataOperation.getInstance().reportChannel(mContext, context, mChannelId, String.valueOf(gameStartTime), gameId);
                        //游戏时长数据上报
                        Reporter.reportTime(mContext);
                    }
                });
            } else {
                // With no user id and no network, the payment is not reported at all; the player
                // only sees a toast.
                LogUtil.i(TAG, "没有可用网络");
                Toast.makeText(context, "没有可用网络", Toast.LENGTH_SHORT).show();
            }
        } else {
            PayReporter.reportPay(context, PrefsUtil.getUserId(context),
                    productId, priceInCent, currencyAmount, currencyAmount, orderStatus);
        }
    }

    /**
     * 获得奖励时调用
     */
    public void onReward(String goldName, String numGoldReward, String reward, String goldBalance) {
        LogUtil.d(TAG, "金币获赠记录接口触发,奖励名称:" + goldName +
                ",虚拟货币金额:" + numGoldReward +
                ",获赠理由:" + reward +
                ",当前剩余虚拟货币:" + goldBalance);
        checkParameteIs();
        DataOperation.getInstance().onReward(mContext, gameId, mChannelId, goldName, numGoldReward, reward, goldBalance);
    }

    /**
     * 使用虚拟物品时调用
     */
    public void onConsume(String propName, String numProps, String propChange, String goldBalance) {
        LogUtil.d(TAG, "虚拟物品使用接口触发" +
                ",虚拟物品名称:" + propName +
                ",消耗物品数量:" + numProps +
                ",理由:" + propChange +
                ",当前剩余虚拟货币:" + goldBalance);
        checkParameteIs();
        DataOperation.getInstance().onConsume(mContext, gameId, mChannelId, propName, numProps, propChange, goldBalance);
    }

    /**
     * 关卡失败时调用
     */
    public void onFailedMission(String failReason, String missionId) {
        LogUtil.d(TAG, "开始失败接口触发,关卡ID:" + missionId +
                ",失败理由:" + failReason);
        checkParameteIs();
        DataOperation.getInstance().onFailedMission(mContext, gameId, mChannelId, failReason, missionId);
    }

    /**
     * 关卡结束时调用
     */
    public void onComplateMission(String missionId) {
        LogUtil.d(TAG, "开始结束接口触发,关卡ID:" + missionId);
        checkParameteIs();
        DataOperation.getInstance().onCompleteMission(mContext, gameId, mChannelId, missionId);
    }

    /**
     * 玩家达到新的等级时调用
     */
    public void onUserLevel(String playerLevel) {
        LogUtil.d(TAG, "玩家升级接口触发,玩家等级:" + playerLevel);
        checkParameteIs();
        DataOperation.getInstance().onUserLevel(mContext, gameId, mChannelId, playerLevel);
    }

    /**
     * 点击登录时触发
     */
    public void onLoginStart(final Activity context) {
        // Posted to the main looper, so when called from the main thread it runs after `init`'s
        // runnable and sees its fields.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "登录事件触发");
                if (mContext == null) {
                    LogUtil.d(TAG, "context is null");
                    return;
                }
                if (TextUtils.isEmpty(mChannelId)) {
                    LogUtil.d(TAG, "channelId is null");
                    return;
                }
                if (TextUtils.isEmpty(gameId)) {
                    LogUtil.d(TAG, "gameId is null");
                    return;
                }
                // For a new user, the channel and time reports both wait for registration to
                // succeed.
                if (TextUtils.isEmpty(PrefsUtil.getUserId(mContext))) { //新用户
                    LogUtil.d(TAG, "gameUserId is null, need to fetch promptly");
                    if (NetUtil.isNetworkAvailable(mContext)) {
                        DataOperation.getInstance().register(mContext, gameId, mChannelId, new RegistCallback() {
                            @Override
                            public void registSuccess() {
                                //渠道上报
                                DataOperation.getInstance().reportChannel(mContext, context, mChannelId, String.valueOf(gameStartTime), gameId);
                                //游戏时长数据上报
                                Reporter.reportTime(mContext);
                            }
                        });
                    } else {
                        LogUtil.d(TAG, "没有可用网络");
                    }
                } else { //旧用户
                    LogUtil.d(TAG, "不是新用户,用户唯一标识为:" + PrefsUtil.getUserId(mContext));
                    // A start time still present at login means the last session was never closed
                    // by `onEixtGame` or `onResume`, since both replace or clear it.
                    final long lastGameStartTime = PrefsUtil.getStartTime(mContext);
                    if (lastGameStartTime != -1) {
                        LogUtil.d(TAG, "上次游戏启动时间:" + TimeUtil.formatTime(lastGameStartTime));
                        LogUtil.i(TAG, "上次的游戏时长没有上报？上次运行可能被强制关闭或程序崩溃，从计时器中记录的信息来追溯运行时长，如果合法，进行上报");
                        long timerTime = PrefsUtil.getTimerTime(mContext);
                        LogUtil.i(TAG, "计时器中记录的时间：" + TimeUtil.formatTime(timerTime));
                        // Example: last start at 10:00:00 and timer time at 10:20:30 give 1230 s,
                        // stored with the timer time as the end.
                        long cha = (timerTime - lastGameStartTime) / 1000;

                        /**
                         * 计时器中的时间必须要大于上次游戏启动时间
                         * 当前系统时间必须要大于此时间
                         * 时间差必须大于0
                         */
                        if (timerTime > lastGameStartTime && System.currentTimeMillis() > timerTime && cha > 0) {
                            PlayTimeDatabase.getInstance(mContext).insert(String.valueOf(cha), String.valueOf(timerTime), AppUtil.getVersionName(mContext), TimeUtil.formatDay(timerTime));
                            LogUtil.i(TAG, "计时器中记录的时间数据合法，进行上报");
                            //游戏时长数据上报
                            Reporter.reportTime(mContext);
                        } else {
                            LogUtil.i(TAG, "计时器中记录的时间数据不合法，不进行上报");
                        }
                    } else {
                        LogUtil.i(TAG, "上次的游戏时长在上次游戏退出时候已经上报");
                    }
                    //渠道上报
                    DataOperation.getInstance().reportChannel(mContext, context, mChannelId, String.valueOf(gameStartTime), gameId);
                }
                //记录游戏开启时间
                PrefsUtil.saveStartTime(mContext, gameStartTime);
            }
        });
    }

    /**
     * 自定义事件切面，可以增加你需要的任何切面
     */
    public void onCustom(String customName, String customValue) {
        LogUtil.d(TAG, "自定义事件触发,自定义事件名称:" + customName + ", 自定义事件值:" + customValue);
        checkParameteIs();
        DataOperation.getInstance().onCustom(mContext, gameId, mChannelId, customName, customValue);
    }

    /**
     * Checks run in a fixed order and log only the first failure. Nothing is returned, so callers
     * cannot act on the result.
     */
    private void checkParameteIs() {
        if (mContext == null) {
            LogUtil.d(TAG, "context is null");
        } else if (TextUtils.isEmpty(mChannelId)) {
            LogUtil.d(TAG, "channelId is null");
        } else if (TextUtils.isEmpty(gameId)) {
            LogUtil.d(TAG, "gameId is null");
        } else if (TextUtils.isEmpty(PrefsUtil.getUserId(mContext))) {
            LogUtil.d(TAG, "gameUserId is null");
        }
    }

    /**
     * 后台到前台切换时会触发
     */
    public void onResume(Context context) {
        // Unlike the other entry points, this uses the passed `context` and does not check
        // `init`'s fields.
        LogUtil.d(TAG, "onResume事件触发");
        long currentTime = System.currentTimeMillis();
        long lastOnPauseTime = PrefsUtil.getPauseTime(context);

        // 距上次onPause超过10秒视为新的会话
        if (lastOnPauseTime != -1 && currentTime - lastOnPauseTime > 10 * 1000) {
            LogUtil.i(TAG, "onResume 新的会话");

            final long lastGameStartTime = PrefsUtil.getStartTime(context);
            // The closed session is measured from its start to the pause, not to the resume, so
            // time spent in the background is not counted.
            final long cha = lastOnPauseTime - lastGameStartTime;
            long time = cha / 1000;

            if (lastGameStartTime == -1 || lastOnPauseTime <= lastGameStartTime || time <= 0) {
                LogUtil.d(TAG, "时间数据异常，不进行上报");
            } else {
                LogUtil.i(TAG, "起始时间：" + TimeUtil.formatTime(lastGameStartTime) + ",结束时间：" + TimeUtil.formatTime(lastOnPauseTime));
                PlayTimeDatabase.getInstance(context).insert(String.valueOf(time), String.valueOf(lastOnPauseTime), AppUtil.getVersionName(context), TimeUtil.formatDay(lastOnPauseTime));

                // Unlike exit and login, no registration is attempted here; the row stays in the
                // database.
                if (TextUtils.isEmpty(PrefsUtil.getUserId(context))) { //用户标识为空
                    LogUtil.i(TAG, "gameUserId is null");
                } else {
                    //游戏时长数据上报
                    Reporter.reportTime(context);
                }
            }
            //记录onResume
            PrefsUtil.saveStartTime(context, currentTime);
        } else {
            LogUtil.i(TAG, "onResume 是同一个会话");
        }
        PlayTimer.start(context);//开始计时
        // Cleared after every resume, so a second `onResume` without an `onPause` in between
        // counts as the same session.
        PrefsUtil.clearPauseTime(context);
    }

    /**
     * 当游戏从前台进入后台触发
     */
    public void onPause(Context context) {
        LogUtil.d(TAG, "onPause");
        PlayTimer.stop();//停止计时
        // The pause time is kept in preferences, where `onResume` reads it to measure the gap.
        PrefsUtil.savePauseTime(context);
    }
}
