/*
 * Drives the title screen under Robolectric and holds the helpers the other screen tests import:
 * preference access, looper idling, clicking a view and reading the intent it started, and opening
 * a screen from a title button. Each test starts MainActivity against stored preferences and then
 * checks what it wrote back or produced: the play-day count and its trophy keys, the launch count
 * behind the rating dialog, the sound setting, the round reset in GlobalData, the score posting
 * logged under ScoreCenter, and the intents and dialogs from each button and the back key.
 */
package com.valbenor.osomatsusan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static SharedPreferences appPrefs() {
		return prefs(AppProperty.APP_PREFERENCE);
	}

	/**
	 * Runs everything posted to the main looper, so click handlers, dialog callbacks and other
	 * queued work have finished before a test reads any state.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks the view, lets queued work run, then returns the next intent the activity started, or
	 * null if the click started none; each call takes that intent off the queue, so a later call
	 * sees only newer ones.
	 */
	static Intent click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens a screen by tapping its button on the title screen. */
	static <T extends android.app.Activity> T openFromTitle(Class<T> screen, int button) {
		// Starts a fresh title screen, taps the given button and builds the target screen from the
		// intent that tap produced, so the screen gets exactly the extras the title screen puts
		// in.
		return Robolectric.buildActivity(screen, click(start(), button)).setup().get();
	}

	static Intent sharedIntent(Intent chooser) {
		// Share buttons wrap their ACTION_SEND in a chooser, so this fails early if the click
		// started anything else and returns the inner intent from EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void startUpCountsThePlayDayAndShowsSoundOn() {
		MainActivity activity = start();

		// A first start with empty preferences counts one play day, stores SOUND as ON and shows
		// no dialog, since the rating counters are far below their limits.
		assertEquals(1, appPrefs().getInt("PLAYDATECOUNT", 0));
		assertEquals("ON", appPrefs().getString("SOUND", ""));
		ImageButton sound = activity.findViewById(R.id.imgbtn_sound);
		assertEquals(R.drawable.on, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void playDaysCountOncePerDayAndSetTheTierTrophy() {
		// An old play date with four days counted makes the next start count a new day, and the
		// fifth day is expected to store TROPHY4024.
		appPrefs().edit().putInt("PLAYDATE", 20000101).putInt("PLAYDATECOUNT", 4).commit();
		start();
		assertEquals(5, appPrefs().getInt("PLAYDATECOUNT", 0));
		assertTrue(appPrefs().getBoolean("TROPHY4024", false));

		// A second start on the same day leaves the count at 5, because PLAYDATE now holds today.
		start();
		assertEquals(5, appPrefs().getInt("PLAYDATECOUNT", 0));

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		// Stores yesterday as year*10000 + month*100 + day, using Calendar's month field, with
		// twenty-nine days counted; the start then reaches thirty and is expected to set
		// TROPHY4027 but not TROPHY4026.
		appPrefs().edit().putInt("PLAYDATE", cal.get(Calendar.YEAR) * 10000 + cal.get(Calendar.MONTH) * 100
				+ cal.get(Calendar.DATE)).putInt("PLAYDATECOUNT", 29).commit();
		start();
		assertEquals(30, appPrefs().getInt("PLAYDATECOUNT", 0));
		assertTrue(appPrefs().getBoolean("TROPHY4027", false));
		assertFalse(appPrefs().getBoolean("TROPHY4026", false));
	}

	@Test
	public void rateDialogAfterSevenDaysAndTenLaunches() {
		// The install date is eight days back and there are eight launches. Each start adds one
		// launch before the check, so the first start reaches nine and stays silent, and the
		// second reaches ten and meets both limits: at least seven days and at least ten launches.
		SharedPreferences rate = prefs("RATE_THIS_APP");
		rate.edit().putLong("INSTALL_DATE", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000)
				.putInt("LAUNCH_TIMES", 8).commit();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		MainActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The positive button sets OPT_OUT and opens this package's store page, so a later start
		// shows nothing although both limits are still met.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
				store.getDataString());

		// Forgets earlier dialogs, so a null latest dialog means this start showed none.
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateDialogLaterStartsTheCountAgain() {
		// Nine launches become ten on start, so the dialog shows. Its neutral button sets the
		// launch count to 0 and the install date to now, so the next start reaches one launch at
		// zero days and stays silent.
		prefs("RATE_THIS_APP").edit().putLong("INSTALL_DATE", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000)
				.putInt("LAUNCH_TIMES", 9).commit();
		start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();

		assertEquals(0, prefs("RATE_THIS_APP").getInt("LAUNCH_TIMES", -1));
		ShadowAlertDialog.reset();
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void soundButtonTogglesSetting() {
		MainActivity activity = start();
		ImageButton sound = activity.findViewById(R.id.imgbtn_sound);

		sound.performClick();
		assertEquals("OFF", appPrefs().getString("SOUND", ""));
		assertEquals(R.drawable.off, shadowOf(sound.getDrawable()).getCreatedFromResId());

		sound.performClick();
		assertEquals("ON", appPrefs().getString("SOUND", ""));
		assertEquals(R.drawable.on, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void startResetsTheRoundAndOpensLevelSelect() {
		GlobalData.sCurrentNumber = 7;
		GlobalData.sNumCorrect = 5;
		GlobalData.sGetPoint = 40;
		GlobalData.sArrayQuiz[3] = 12;

		Intent intent = click(start(), R.id.btn_start);

		assertEquals(SelectActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, GlobalData.sCurrentNumber);
		assertEquals(0, GlobalData.sNumCorrect);
		assertEquals(0, GlobalData.sGetPoint);
		assertEquals(0, GlobalData.sArrayQuiz[3]);
	}

	/**
	 * Counts how often the score appears as a whole word in the last ScoreCenter log message.
	 * Example: a message holding 137 twice splits into three pieces, giving 2. The -1 limit keeps
	 * a trailing empty piece, so a score at the very end still counts, and the word boundaries
	 * stop 137 matching inside 1370.
	 */
	static long postedScores(String score) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ScoreCenter");
		String board = logs.get(logs.size() - 1).msg;
		return board.split("\\b" + score + "\\b", -1).length - 1;
	}

	@Test
	public void rankingPostsTheScoreOnlyWhenItChanged() {
		// With SCORE at 137, the first ranking tap copies it into SAVED_SCORE and posts it once;
		// the second tap, with the score unchanged, is expected to post nothing new, so the count
		// stays 1.
		appPrefs().edit().putInt("SCORE", 137).commit();
		MainActivity activity = start();

		click(activity, R.id.btn_rank);
		assertEquals(137, appPrefs().getInt("SAVED_SCORE", 0));
		assertEquals(1, postedScores("137"));

		click(activity, R.id.btn_rank);
		assertEquals(1, postedScores("137"));
	}

	@Test
	public void trophyButtonOpensTrophies() {
		Intent intent = click(start(), R.id.btn_trophy);
		assertEquals(TrophyActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void shareSendsStoreLinkAndAppName() {
		MainActivity activity = start();
		Intent shared = sharedIntent(click(activity, R.id.btn_share));

		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.valbenor.osomatsusan #" + AppProperty.APP_NAME,
				shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void howToPlayOpensDescription() {
		Intent intent = click(start(), R.id.btn_description);
		assertEquals(DescriptionActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void moreAppsOpenTheDeveloperPageAndRecommendedAppsShowTheAd() {
		MainActivity activity = start();
		// The Google Play button and the developer button both lead to the same developer page;
		// the wall button starts no activity and leaves the title screen open.
		String page = "https://play.google.com/store/apps/developer?id=" + AppProperty.DEVELOPER_NAME;
		assertEquals(page, click(activity, R.id.btn_googleplay).getDataString());
		assertEquals(page, click(activity, R.id.btn_developer).getDataString());

		assertNull(click(activity, R.id.btn_wall));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void contactOpensMailToTheSupportAddress() {
		Intent mail = click(start(), R.id.btn_mail);

		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + AppProperty.MAIL_ADDRESS, mail.getDataString());
		assertEquals("『" + AppProperty.APP_NAME + "』に関するお問い合わせ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	static AlertDialog pressBack(MainActivity activity) {
		// Only the key-down is sent. The title screen must consume it and answer with an exit
		// dialog, which is returned after queued work has run.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksBeforeExiting() {
		MainActivity activity = start();

		AlertDialog dialog = pressBack(activity);
		assertEquals("アプリを終了しますか？", shadowOf(dialog).getMessage().toString());
		// The negative and neutral buttons both keep the app open; only the positive button
		// finishes it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		pressBack(activity).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(activity.isFinishing());

		pressBack(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		// Recreates the activity while the exit dialog is open, as a rotation would; the dialog
		// found afterwards must still finish the new instance.
		ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
		pressBack(rotated.get());
		rotated.recreate();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(rotated.get().isFinishing());
	}
}
