package com.velvario.crazymoto.cmcc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the game's Unity scripts call on the activity, as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class CrazyMotoCMGCActivityTest {
	private final CrazyMotoCMGCActivity activity = StartTest.launch().get();

	private void setSimOperator(String operator) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator(operator);
	}

	@Test
	public void checkSimPicksTheOperatorAndKeepsItForAnUnknownOne() {
		assertEquals(2, activity.checkSIM());
		String[][] cases = {{"46000", "0"}, {"46001", "1"}, {"46002", "0"}, {"46003", "2"},
				{"46007", "0"}, {"46001", "1"}, {"31026", "1"}, {null, "1"}, {"46005", "2"}};
		for (String[] c : cases) {
			setSimOperator(c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), activity.checkSIM());
		}
	}
}
