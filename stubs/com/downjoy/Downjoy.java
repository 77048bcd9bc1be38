/* Stand-in for the sign-in and payment SDK; the service is not rebuilt here. It answers at once on
   the calling thread: sign-in makes a guest account when a network is up, and payment answers unpaid. */
package com.downjoy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class Downjoy {
	private static final String TAG = "Downjoy";
	private static Downjoy instance = null;
	private static boolean paid = false;
	private static int orders = 0;
	private final String serverSeqNum;

	private Downjoy(String serverSeqNum) {
		this.serverSeqNum = serverSeqNum;
	}

	/**
	 * The stub ignores context, merchantId, appId and appKey and keeps only serverSeqNum, unlike
	 * the real SDK, which identifies the merchant and app to its service with them.
	 */
	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		if (instance == null) {
			instance = new Downjoy(serverSeqNum);
			Log.v(TAG, "start: server " + serverSeqNum);
		}
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		// the stand-in shows no floating icon
	}

	public void setInitLocation(int location) {
	}

	public void resume(Context context) {
		Log.v(TAG, "resume");
	}

	public void pause() {
		Log.v(TAG, "pause");
	}

	public void destroy() {
		instance = null;
		Log.v(TAG, "destroy");
	}

	public void logout(Context context, CallbackListener listener) {
		listener.onLogoutSuccess();
	}

	public void openLoginDialog(Context context, CallbackListener listener) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() == null) {
			listener.onLoginError(new DownjoyError(1001, "no network"));
			return;
		}
		String mid = String.valueOf(System.currentTimeMillis());
		Bundle account = new Bundle();
		account.putString("dj_mid", mid);
		account.putString("dj_username", "guest" + mid);
		account.putString("dj_nickname", "Guest " + serverSeqNum);
		account.putString("dj_token", UUID.randomUUID().toString());
		listener.onLoginSuccess(account);
	}

	public void openPaymentDialog(Context context, float price, String productName, String developerInfo, CallbackListener listener) {
		String orderNo = serverSeqNum + "-" + System.currentTimeMillis() + "-" + (++orders);
		Log.v(TAG, "order " + orderNo + ": " + productName + " " + price + " " + developerInfo);
		if (paid) {
			listener.onPaymentSuccess(orderNo);
		} else {
			listener.onPaymentError(new DownjoyError(2001, "unpaid"), orderNo);
		}
	}
}
