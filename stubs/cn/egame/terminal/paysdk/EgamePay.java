// Stand-in for China Telecom's EgamePay SDK. Nothing is charged: pay answers with answer, FAILED
// (payFailed with NOT_PAID as the error code) unless a test sets it.
package cn.egame.terminal.paysdk;

import android.content.Context;

import java.util.Map;

public class EgamePay {
	public enum Answer { PAID, FAILED, CANCELLED }

	public static final int NOT_PAID = -1;
	/** Only a test sets it. */
	public static Answer answer = Answer.FAILED;

	public static void init(Context context) {
	}

	public static void pay(Context context, Map<String, String> payParams, EgamePayListener listener) {
		if (answer == Answer.PAID) {
			listener.paySuccess(payParams);
		} else if (answer == Answer.CANCELLED) {
			listener.payCancel(payParams);
		} else {
			listener.payFailed(payParams, NOT_PAID);
		}
	}
}
