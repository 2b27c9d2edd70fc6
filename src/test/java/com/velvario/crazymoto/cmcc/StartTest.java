/*
 * Launches the game activity from the package's own launcher intent, runs it through pause and
 * resume, and checks the log to see that the analytics agent opened a session without complaint.
 * CrazyMotoCMGCActivityTest calls launch to start the activity in all of its tests.
 */
package com.velvario.crazymoto.cmcc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start: Android launches the game from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static ActivityController<CrazyMotoCMGCActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start and resume, so callers get it already
		// running.
		return Robolectric.buildActivity(CrazyMotoCMGCActivity.class, intent).setup();
	}

	@Test
	public void launchesAndRunsThroughPauseAndResume() {
		// Debug mode makes the analytics agent write its messages to the log, which the checks
		// below read.
		MobclickAgent.setDebugMode(true);
		ActivityController<CrazyMotoCMGCActivity> controller = launch();
		assertFalse(controller.get().isFinishing());
		controller.pause().resume().pause();

		// Every log line is joined into one string, which also serves as the assertion message, so
		// a failure shows the whole log.
		String umeng = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			umeng += item.msg + "\n";
		}
		assertTrue(umeng, umeng.contains("Start new session"));
		// The test fails if either text appears anywhere in the log.
		assertFalse(umeng, umeng.contains("UMENG_APPKEY") || umeng.contains("called before"));
	}
}
