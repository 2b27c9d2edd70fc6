/*
 * Drives the activity's entry points the way the game's Unity scripts would, after a Robolectric
 * launch, and checks what reaches Unity (log lines under the tag "Unity") and what the user sees
 * as toasts or dialogs. The SIM operator set on the telephony shadow decides which carrier's
 * billing class payForUnity goes through. Each billing class answers from a static field that the
 * tests set, and restoreTheStandInsAnswers puts every such field back after each test. A purchase
 * has reached Unity when an "<object>.PaymentResult(OK)" line appears.
 */
package com.velvario.crazymoto.cmcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the game's Unity scripts call on the activity, as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class CrazyMotoCMGCActivityTest {
	/**
	 * Static fields outlive a single test, so without this reset one test's answer would leak into
	 * the next.
	 */
	@After
	public void restoreTheStandInsAnswers() {
		GameInterface.resultCode = 2;
		GameInterface.musicEnabled = true;
		Utils.flag = 2;
		EgamePay.answer = EgamePay.Answer.FAILED;
	}

	private static void setSimOperator(Context context, String operator) {
		shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator(operator);
	}

	/**
	 * The operator is set on the application's telephony service before the launch, so it is
	 * already in place when the activity starts.
	 */
	private static CrazyMotoCMGCActivity launchWithSim(String operator) {
		setSimOperator(RuntimeEnvironment.getApplication(), operator);
		return StartTest.launch().get();
	}

	/**
	 * Collects the text of every "Unity" log line in order; a purchase that never reached Unity
	 * leaves this list empty.
	 */
	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Checks that the latest toast has the given text and that nothing at all was sent to Unity
	 * during the test.
	 */
	private static void assertOnlyToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		assertTrue(unityMessages().isEmpty());
	}

	@Test
	public void checkSimPicksTheOperatorAndKeepsItForAnUnknownOne() {
		CrazyMotoCMGCActivity activity = StartTest.launch().get();
		// Right after launch, before any operator is set here, the answer is 2.
		assertEquals(2, activity.checkSIM());
		// Each pair is an operator code and its expected answer. Order matters: 31026 and null are
		// unknown codes and expect 1 only because the 46001 before them left the answer at 1.
		String[][] cases = {{"46000", "0"}, {"46001", "1"}, {"46002", "0"}, {"46003", "2"},
				{"46007", "0"}, {"46001", "1"}, {"31026", "1"}, {null, "1"}, {"46005", "2"}};
		for (String[] c : cases) {
			setSimOperator(activity, c[0]);
			// The operator code is the assertion message, so a failing case names itself.
			assertEquals(c[0], Integer.parseInt(c[1]), activity.checkSIM());
		}
	}

	@Test
	public void chinaMobilePurchaseReachesUnityOnlyWhenPaid() {
		CrazyMotoCMGCActivity activity = launchWithSim("46000");
		// With resultCode still at 2 the payment fails, so a toast appears and Unity hears
		// nothing.
		activity.payForUnity("Shop", "001", "GoldGift", "false");
		assertOnlyToast("支付失败");

		// 1 means paid, so this attempt sends OK to the object named in the first argument.
		GameInterface.resultCode = 1;
		activity.payForUnity("Shop", "001", "GoldGift", "false");
		assertEquals(List.of("Shop.PaymentResult(OK)"), unityMessages());
	}

	@Test
	public void chinaUnicomPurchaseReachesUnityOnlyWhenPaid() {
		CrazyMotoCMGCActivity activity = launchWithSim("46001");
		activity.payForUnity("Shop", "002", "NuHuoMoto", "false");
		assertOnlyToast("支付失败, not paid");

		// 9 is the paid flag, while the default of 2 was not paid.
		Utils.flag = 9;
		activity.payForUnity("Shop", "002", "NuHuoMoto", "false");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Shop.PaymentResult(OK)"), unityMessages());
	}

	@Test
	public void chinaTelecomPurchaseReachesUnityOnlyWhenPaid() {
		CrazyMotoCMGCActivity activity = launchWithSim("46003");
		activity.payForUnity("Shop", "003", "XiNiuMoto", "false");
		// The failure toast carries the error code the listener received, here NOT_PAID (-1).
		assertOnlyToast("支付失败：错误代码：" + EgamePay.NOT_PAID);

		// A cancel gets its own toast and, like a failure, sends nothing to Unity.
		EgamePay.answer = EgamePay.Answer.CANCELLED;
		activity.payForUnity("Shop", "003", "XiNiuMoto", "false");
		assertOnlyToast("支付已取消");

		EgamePay.answer = EgamePay.Answer.PAID;
		activity.payForUnity("Shop", "003", "XiNiuMoto", "false");
		assertEquals(List.of("Shop.PaymentResult(OK)"), unityMessages());
	}

	@Test
	public void billingFinishTellsThePurchasesObject() {
		CrazyMotoCMGCActivity activity = launchWithSim("46000");
		// This payment fails because resultCode is 2. Even so, billingFinish with the same billing
		// index still sends OK to the "Garage" object that payForUnity was given.
		activity.payForUnity("Garage", "004", "Strongthen", "false");
		activity.billingFinish("004");
		assertEquals(List.of("Garage.PaymentResult(OK)"), unityMessages());
	}

	@Test
	public void musicFollowsTheChinaMobileSetting() {
		CrazyMotoCMGCActivity activity = StartTest.launch().get();
		assertTrue(activity.isMusicEnabled());
		// The setting is changed after launch and the next call already reflects it.
		GameInterface.musicEnabled = false;
		assertFalse(activity.isMusicEnabled());
	}

	@Test
	public void gameExitFinishesOnlyWhenConfirmed() {
		CrazyMotoCMGCActivity activity = StartTest.launch().get();
		activity.gameExit();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The neutral button only closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Dismissal goes through the main looper, so the looper is idled before the dialog's state
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.gameExit();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the positive button ends the activity.
		assertTrue(activity.isFinishing());
	}
}
