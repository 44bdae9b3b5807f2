/*
 * Plays the quiz screen under Robolectric. Each test opens it the way the level select screen
 * does, advances the main looper's fake clock to drive the 30-second countdown, and taps the
 * on-screen character buttons to enter answers. Helpers grade one question, move on through the
 * verdict dialog and play a whole round of ten. The tests then check the questions picked, the
 * points and streak counters written to preferences, the trophy keys earned, grading on time-up,
 * survival across recreation, and that leaving the screen stops the timer.
 */
package com.valbenor.osomatsusan;

import static com.valbenor.osomatsusan.MainActivityTest.appPrefs;
import static com.valbenor.osomatsusan.MainActivityTest.click;
import static com.valbenor.osomatsusan.MainActivityTest.idle;
import static com.valbenor.osomatsusan.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

	/**
	 * Level select buttons by level index 0 to 3, matching GlobalData.sLevel and the names in
	 * ResultActivity.LEVEL_NAMES.
	 */
	static final int[] LEVEL_BUTTONS = {R.id.btn_level1, R.id.btn_level2, R.id.btn_level3, R.id.btn_level4};

	/** Opens the quiz as the level select screen does. */
	static QuizActivity startQuiz(int level) {
		// Clicking a level button resets the round state in GlobalData and yields the quiz intent,
		// which then builds the quiz screen.
		Intent intent = click(SelectActivityTest.start(), LEVEL_BUTTONS[level]);
		return Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
	}

	static void waitSeconds(int seconds) {
		// Advances the main looper's fake clock and runs each countdown tick that falls due along
		// the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Enters text one character at a time by tapping the first enabled button that shows the
	 * character. Used buttons are disabled, so a repeated character takes its next copy, and a
	 * character with no enabled button is skipped without error.
	 */
	static void type(QuizActivity quiz, String text) {
		for (char c : text.toCharArray()) {
			for (Button button : quiz.inputBoxes) {
				if (button.isEnabled() && button.getText().toString().equals(String.valueOf(c))) {
					button.performClick();
					break;
				}
			}
		}
	}

	/** Types the right answer, or nothing, and taps the next button. */
	static AlertDialog grade(QuizActivity quiz, boolean right) {
		// A wrong answer is made by typing nothing, so the empty input gets graded.
		if (right) {
			type(quiz, quiz.thisQuizItem.getOutputAnswerText());
		}
		// Tapping next grades the input, and the verdict dialog is returned after queued work has
		// run.
		quiz.findViewById(R.id.next).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void toNextQuestion(AlertDialog dialog) {
		// The dialog's positive button moves on to the next question, or after the tenth to the
		// result screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Plays a whole round with right answers and returns the intent of the result screen. */
	static Intent playRound(int level, Set<String> asked) {
		QuizActivity quiz = startQuiz(level);
		// Checks that each question is numbered in order. For levels 0 to 2 it also checks that
		// the question comes from that level's list, whose level code is the two-digit level
		// number; level 3 mixes all levels, so it is not checked.
		for (int i = 1; i <= 10; i++) {
			assertEquals("第" + i + "問", ((TextView) quiz.findViewById(R.id.textview_number)).getText().toString());
			asked.add(quiz.thisQuizItem.getNumber());
			if (level < 3) {
				assertEquals("0" + (level + 1), quiz.thisQuizItem.getLevel());
			}
			AlertDialog dialog = grade(quiz, true);
			assertEquals("正解です！", shadowOf(dialog).getTitle().toString());
			toNextQuestion(dialog);
		}
		// After the tenth answer the quiz finishes itself, having started the result screen.
		assertTrue(quiz.isFinishing());
		return shadowOf(quiz).getNextStartedActivity();
	}

	@Test
	public void aRoundAtEachLevelPlaysTenQuestionsToTheResult() {
		for (int level = 0; level < 4; level++) {
			Set<String> asked = new HashSet<String>();
			Intent result = playRound(level, asked);

			assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
			// Ten distinct question numbers show that the round asked no question twice.
			assertEquals(10, asked.size());
			assertEquals(10, GlobalData.sNumCorrect);
		}
	}

	@Test
	public void aRoundShowsTenUnplayedQuestionsWithBoxesButtonsAndCountdown() {
		// Marks question indices 0 to 21 as played in the outQuizNumber preferences, so exactly
		// ten stay unplayed and the round must pick all of 22 to 31.
		SharedPreferences played = prefs("outQuizNumber");
		played.edit().putInt("playCount", 1).commit();
		for (int i = 0; i < 22; i++) {
			played.edit().putBoolean(String.valueOf(i), true).commit();
		}
		QuizActivity quiz = startQuiz(2);

		Set<Integer> picked = new HashSet<Integer>();
		for (int index : GlobalData.sArrayQuiz) {
			picked.add(index);
		}
		Set<Integer> unplayed = new HashSet<Integer>();
		for (int i = 22; i < 32; i++) {
			unplayed.add(i);
		}
		assertEquals(unplayed, picked);

		assertEquals("第1問", ((TextView) quiz.findViewById(R.id.textview_number)).getText().toString());
		assertEquals("上級", ((TextView) quiz.findViewById(R.id.textview_level)).getText().toString());
		assertEquals("残り30秒", ((TextView) quiz.findViewById(R.id.textview_time)).getText().toString());
		String question = quiz.thisQuizItem.getQuestion();
		// The question text appears a piece at a time: just after opening only a prefix is
		// visible, and four seconds later the full text shows while the clock reads 26.
		assertTrue(question.startsWith(((TextView) quiz.findViewById(R.id.textview_quiz)).getText().toString()));
		waitSeconds(4);
		assertEquals(question, ((TextView) quiz.findViewById(R.id.textview_quiz)).getText().toString());
		assertEquals("残り26秒", ((TextView) quiz.findViewById(R.id.textview_time)).getText().toString());

		LinearLayout answerArea = quiz.findViewById(R.id.answerarea);
		// There is one answer box per character of the box text, and fifteen character buttons
		// spread over three rows.
		assertEquals(quiz.thisQuizItem.getOutputBoxText().length(), answerArea.getChildCount());
		int buttons = ((LinearLayout) quiz.findViewById(R.id.inputarea1)).getChildCount()
				+ ((LinearLayout) quiz.findViewById(R.id.inputarea2)).getChildCount()
				+ ((LinearLayout) quiz.findViewById(R.id.inputarea3)).getChildCount();
		assertEquals(15, buttons);
	}

	@Test
	public void tappedCharactersFillTheBlanksAndCanBeCleared() {
		// With sound on, taps play their effects, and the SoundPool shadow records which resources
		// were played.
		appPrefs().edit().putString("SOUND", "ON").commit();
		QuizActivity quiz = startQuiz(0);
		String answer = quiz.thisQuizItem.getOutputAnswerText();

		type(quiz, answer);
		assertEquals(answer, quiz.finalAnswer);
		for (int i = 0; i < answer.length(); i++) {
			assertEquals(answer.substring(i, i + 1), quiz.answerBoxesOnlyBlank[i].getText().toString());
		}
		assertTrue(shadowOf(quiz.sp).wasResourcePlayed(R.raw.cursor));

		// Keeps the button used for the last character. Clearing one must blank that box, drop the
		// last character from finalAnswer and enable that button again.
		Button last = quiz.inputtedBoxes[answer.length() - 1];
		quiz.findViewById(R.id.btn_clear_one).performClick();
		assertEquals(answer.substring(0, answer.length() - 1), quiz.finalAnswer);
		assertEquals(" ", quiz.answerBoxesOnlyBlank[answer.length() - 1].getText().toString());
		assertTrue(last.isEnabled());
		assertTrue(shadowOf(quiz.sp).wasResourcePlayed(R.raw.clear));

		// Clearing all must empty the answer, reset the input count and enable every button.
		quiz.findViewById(R.id.btn_clear_all).performClick();
		assertEquals("", quiz.finalAnswer);
		assertEquals(0, quiz.inputCount);
		for (Button button : quiz.inputBoxes) {
			assertTrue(button.isEnabled());
		}
	}

	@Test
	public void pointsGrowWithLevelAndTimeLeftAndAWrongAnswerEndsTheStreak() {
		// At level index 1, answering with 19 of 30 seconds left earns 6 points. They are added to
		// both the round total and the stored SCORE, the streak becomes 1, and the question number
		// is stored as solved.
		QuizActivity quiz = startQuiz(1);
		waitSeconds(11);
		String number = quiz.thisQuizItem.getNumber();
		toNextQuestion(grade(quiz, true));

		assertEquals(6, GlobalData.sGetPoint);
		assertEquals(6, appPrefs().getInt("SCORE", 0));
		assertEquals(1, appPrefs().getInt("CHAINCORRECT2", 0));
		assertTrue(appPrefs().getBoolean(number, false));

		// A wrong answer resets the streak to 0 but leaves the total of correct answers, the
		// round's correct count and SCORE unchanged.
		AlertDialog dialog = grade(quiz, false);
		assertEquals("不正解です！", shadowOf(dialog).getTitle().toString());
		assertEquals(0, appPrefs().getInt("CHAINCORRECT2", -1));
		assertEquals(1, appPrefs().getInt("TOTALCORRECT2", 0));
		assertEquals(1, GlobalData.sNumCorrect);
		assertEquals(6, appPrefs().getInt("SCORE", 0));

		toNextQuestion(dialog);
		// The third question answered with 3 seconds left earns 2 more points, so the total goes
		// from 6 to 8.
		waitSeconds(27);
		grade(quiz, true);
		assertEquals(8, GlobalData.sGetPoint);
	}

	@Test
	public void totalAndStreakCountsEarnTheirTrophies() {
		// One correct answer at level index 0 lifts the stored total from 9 to 10 and the streak
		// from 4 to 5. Both TROPHY1002 and TROPHY1014 are expected, in the round's list and in
		// preferences.
		appPrefs().edit().putInt("TOTALCORRECT1", 9).putInt("CHAINCORRECT1", 4).commit();
		QuizActivity quiz = startQuiz(0);
		grade(quiz, true);

		assertTrue(quiz.earnedTrophyList.contains("TROPHY1002"));
		assertTrue(quiz.earnedTrophyList.contains("TROPHY1014"));
		assertTrue(appPrefs().getBoolean("TROPHY1002", false));
		assertTrue(appPrefs().getBoolean("TROPHY1014", false));
	}

	@Test
	public void threeAnswersInARowInOneTimeBandEarnItsTrophy() {
		// A right answer with 17 seconds left moves TIMECHAIN3LV2 from 2 to 3, resets
		// TIMECHAIN1LV2 to 0 and earns TROPHY2027.
		appPrefs().edit().putInt("TIMECHAIN3LV2", 2).putInt("TIMECHAIN1LV2", 4).commit();
		QuizActivity quiz = startQuiz(1);
		waitSeconds(13);
		grade(quiz, true);

		assertEquals(3, appPrefs().getInt("TIMECHAIN3LV2", 0));
		assertEquals(0, appPrefs().getInt("TIMECHAIN1LV2", -1));
		assertTrue(quiz.earnedTrophyList.contains("TROPHY2027"));
	}

	@Test
	public void solvingEveryAdvancedQuestionEarnsItsTrophy() {
		QuizActivity quiz = startQuiz(2);
		// Marks every advanced question except the current one as solved by its number, so
		// answering the current one completes the set and earns TROPHY3040.
		for (String[] row : quiz.quizListArray3) {
			if (!row[0].equals(quiz.thisQuizItem.getNumber())) {
				appPrefs().edit().putBoolean(row[0], true).commit();
			}
		}
		grade(quiz, true);

		assertTrue(appPrefs().getBoolean("TROPHY3040", false));
		assertTrue(quiz.earnedTrophyList.contains("TROPHY3040"));
	}

	@Test
	public void timeUpGradesTheAnswer() {
		QuizActivity quiz = startQuiz(0);
		// After 29 seconds the clock shows one second and no dialog exists yet; the 30th second
		// ends the time and grades the empty input as wrong.
		waitSeconds(29);
		assertEquals("残り1秒", ((TextView) quiz.findViewById(R.id.textview_time)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		waitSeconds(1);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("不正解です！", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void recreatingTheQuizKeepsTheQuestionAndDestroyStopsTheTimer() {
		ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class,
				click(SelectActivityTest.start(), LEVEL_BUTTONS[0])).setup();
		// The test first moves past question one, so recreation must keep question two and its
		// item rather than restart the round.
		toNextQuestion(grade(controller.get(), false));
		String number = controller.get().thisQuizItem.getNumber();
		// Forgets the first verdict dialog, so any dialog found later can only come from a timer
		// that is still running.
		ShadowAlertDialog.reset();

		controller.recreate();
		QuizActivity quiz = controller.get();
		assertEquals("第2問", ((TextView) quiz.findViewById(R.id.textview_number)).getText().toString());
		assertEquals(number, quiz.thisQuizItem.getNumber());

		// After destroy, forty seconds pass without a verdict, so the countdown stopped with the
		// activity.
		controller.pause().stop().destroy();
		waitSeconds(40);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backFinishAndBackKeyLeaveTheQuizAndStopTheTimer() {
		// The back and finish buttons, and then the back key, must each close the quiz.
		int[] buttons = {R.id.btn_back, R.id.btn_finish};
		for (int id : buttons) {
			QuizActivity quiz = startQuiz(0);
			quiz.findViewById(id).performClick();
			assertTrue(quiz.isFinishing());
		}
		QuizActivity quiz = startQuiz(0);
		assertTrue(quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(quiz.isFinishing());

		// Forty seconds later there is no verdict dialog and no streak has been stored, so leaving
		// neither keeps the timer running nor grades the question.
		waitSeconds(40);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(appPrefs().contains("CHAINCORRECT1"));
	}
}
