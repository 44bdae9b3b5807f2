/*
 * Checks the level select screen. Each level button resets the round in GlobalData, stores the
 * chosen level and opens the quiz. Its menu buttons do what the title screen's buttons do, and the
 * screen closes itself when shown again after the result screen has set GlobalData.sFinishFlag.
 */
package com.valbenor.osomatsusan;

import static com.valbenor.osomatsusan.MainActivityTest.appPrefs;
import static com.valbenor.osomatsusan.MainActivityTest.click;
import static com.valbenor.osomatsusan.MainActivityTest.postedScores;
import static com.valbenor.osomatsusan.MainActivityTest.sharedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

	static SelectActivity start() {
		return Robolectric.buildActivity(SelectActivity.class).setup().get();
	}

	@Test
	public void eachLevelButtonResetsTheRoundAndOpensTheQuiz() {
		SelectActivity activity = start();
		int[] buttons = {R.id.btn_level1, R.id.btn_level2, R.id.btn_level3, R.id.btn_level4};
		for (int level = 0; level < 4; level++) {
			// Leftovers of a finished round are set before each tap, so each level button is shown
			// to reset them by itself.
			GlobalData.sCurrentNumber = 10;
			GlobalData.sNumCorrect = 3;
			GlobalData.sGetPoint = 9;
			GlobalData.sArrayQuiz[9] = 5;

			Intent intent = click(activity, buttons[level]);

			assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(level, GlobalData.sLevel);
			assertEquals(1, GlobalData.sCurrentNumber);
			assertEquals(0, GlobalData.sNumCorrect);
			assertEquals(0, GlobalData.sGetPoint);
			assertEquals(0, GlobalData.sArrayQuiz[9]);
		}
	}

	@Test
	public void menuButtonsAsOnTheTitleScreen() {
		SelectActivity activity = start();
		appPrefs().edit().putInt("SCORE", 241).commit();

		// The first ranking tap starts no activity but saves the score; after the second tap the
		// score still appears only once in the last posted board.
		assertNull(click(activity, R.id.btn_rank));
		assertEquals(241, appPrefs().getInt("SAVED_SCORE", 0));
		click(activity, R.id.btn_rank);
		assertEquals(1, postedScores("241"));

		Intent shared = sharedIntent(click(activity, R.id.btn_share));
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.valbenor.osomatsusan #" + AppProperty.APP_NAME));
		assertEquals(TrophyActivity.class.getName(), click(activity, R.id.btn_trophy).getComponent().getClassName());
		assertNull(click(activity, R.id.btn_wall));
		assertEquals(DescriptionActivity.class.getName(),
				click(activity, R.id.btn_description).getComponent().getClassName());
	}

	@Test
	public void reviewOpensTheStorePage() {
		Intent intent = click(start(), R.id.btn_review);

		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.valbenor.osomatsusan", intent.getDataString());
	}

	@Test
	public void backButtonAndBackKeyClose() {
		SelectActivity activity = start();
		click(activity, R.id.btn_back);
		assertTrue(activity.isFinishing());

		activity = start();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closesItselfWhenShownAgainAfterAFinishedRun() {
		ActivityController<SelectActivity> controller = Robolectric.buildActivity(SelectActivity.class).setup();
		// A plain stop and restart leaves the screen open while the flag is unset.
		controller.pause().stop().restart().start().resume();
		assertFalse(controller.get().isFinishing());

		controller.pause().stop();
		// With the flag set, restart alone finishes the screen, before start or resume run.
		GlobalData.sFinishFlag = true;
		controller.restart();
		assertTrue(controller.get().isFinishing());

		// A new screen stays open and the flag reads false afterwards, so one finished run does
		// not close later level select screens.
		assertFalse(start().isFinishing());
		assertFalse(GlobalData.sFinishFlag);
	}
}
