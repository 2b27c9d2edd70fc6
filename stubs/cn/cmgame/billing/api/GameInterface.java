// Stand-in for China Mobile's billing SDK. Nothing is charged: doBilling answers with resultCode,
// 2 (not paid) unless a test sets it, and isMusicEnabled with musicEnabled.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	/** 1 paid, 2 failed, 3 cancelled. Only a test sets it. */
	public static int resultCode = 2;
	/** The SDK's music setting. Only a test sets it. */
	public static boolean musicEnabled = true;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(resultCode, billingIndex, null);
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}
}
