// Stand-in for China Unicom's billing SDK. Nothing is charged: pay answers with flag, 2 (not paid)
// unless a test sets it.
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	/** 9 paid, 2 failed, 3 cancelled. Only a test sets it. */
	public static int flag = 2;
	private static final Utils INSTANCE = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String desc);
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void initSDK(Context context, int mode) {
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, flag, flag == 9 ? "paid" : flag == 3 ? "cancelled by the user" : "not paid");
	}
}
