/*
 * Adapts the game's play-data calls to SingleDataApi. init casts the context to an Activity, so it
 * must be given one, and it must run before the calls that pass the activity on; its gameId and
 * channelId arguments are not used. Calls with no matching SDK method become custom events whose
 * value joins the arguments with commas. Both pay calls go to doPay with an order status.
 */
package com.elbevo.giveitup3.mi;

import android.app.Activity;
import android.content.Context;

import com.android.xlw.singledata.sdk.SingleDataApi;

/**
 * Hands MainActivity's play-data calls on to SingleDataApi. The game and channel ids reach the SDK
 * through the manifest meta-data it reads; events that the SDK has no call for go to its custom
 * event, named after the call.
 */
public class JSingleDataSDK {
	/**
	 * Order status values passed to doPay: 0 when the order is placed, 1 when it is paid.
	 */
	private static final int ORDER_PLACED = 0;
	private static final int ORDER_PAID = 1;
	private Activity activity;

	public void init(Context context, String gameId, String channelId) {
		activity = (Activity) context;
		SingleDataApi.getInstance().init(activity);
	}

	public void log() {
		SingleDataApi.getInstance().isDebug(true);
	}

	public void startGame() {
		SingleDataApi.getInstance().onLoginStart(activity);
	}

	public void endGame() {
		SingleDataApi.getInstance().onEixtGame(activity);
	}

	public void logoSuc(String gameUserId, String gameUserAccount, String gameUserType) {
		// For parts u1, acc and guest the custom value is u1,acc,guest; a null part appears as the
		// text null.
		SingleDataApi.getInstance().onCustom("logoSuc", gameUserId + "," + gameUserAccount + "," + gameUserType);
	}

	public void logoRole(String gameUserName, String gameUserZone, String gameUserNameId) {
		SingleDataApi.getInstance().onCustom("logoRole", gameUserName + "," + gameUserZone + "," + gameUserNameId);
	}

	public void roleUpdate(String gameUserName, String gameUserId, String gameUserZone, String gameUserSex, int gameUserLevel, String gameUserAge, String gameUserNameId) {
		// Only the level is reported; the other role fields are dropped.
		SingleDataApi.getInstance().onUserLevel(String.valueOf(gameUserLevel));
	}

	public void logout() {
		SingleDataApi.getInstance().onCustom("logout", "");
	}

	public void jspay(String gameOrderId, String productDescription, double amount, String currencyType, double virturalAmount, String payType, String virturalType) {
		// The amount is cast to int, dropping any fraction, so 6.9 becomes 6. The virtual amount
		// is sent as the double's text, so 60 becomes 60.0.
		SingleDataApi.getInstance().doPay(activity, gameOrderId, (int) amount, String.valueOf(virturalAmount), ORDER_PLACED);
	}

	public void jspaySuc(String orderId, int amount) {
		SingleDataApi.getInstance().doPay(activity, orderId, amount, "", ORDER_PAID);
	}

	public void getgold(String reason, String virturalAmount, String virturalType, double remainingAmount) {
		SingleDataApi.getInstance().onReward(virturalType, virturalAmount, reason, String.valueOf(remainingAmount));
	}

	public void onBeginMission(String mission) {
		SingleDataApi.getInstance().onBeginMission(mission);
	}

	public void onendMission(String mission) {
		SingleDataApi.getInstance().onComplateMission(mission);
	}

	public void onFailMission(String mission, String reason) {
		// The SDK takes the reason first and then the mission, the reverse of this method's order.
		SingleDataApi.getInstance().onFailedMission(reason, mission);
	}

	public void concsum(String productBody, String productNumber, String reason, String remainingAmount) {
		SingleDataApi.getInstance().onConsume(productBody, productNumber, reason, remainingAmount);
	}
}
