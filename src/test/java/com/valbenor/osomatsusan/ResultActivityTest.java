/*
 * Plays a perfect round at level index 0 and opens the result screen with the intent the quiz
 * started. It then checks the counts shown, the shared text, and that only the title button sets
 * GlobalData.sFinishFlag, which SelectActivity reads on restart.
 */
package com.valbenor.osomatsusan;

import static com.valbenor.osomatsusan.MainActivityTest.click;
import static com.valbenor.osomatsusan.MainActivityTest.sharedIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	static String text(ResultActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheRoundSharesItAndLeads() {
		Intent intent = QuizActivityTest.playRound(0, new HashSet<String>());
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();

		assertEquals("10問中10問正解", text(result, R.id.textview_correct));
		assertEquals("50ポイント獲得", text(result, R.id.textview_point));
		// Ten correct answers give fifty points, and the seven trophies are counted from the
		// TROPHYLIST extra that this first round produced.
		assertEquals("獲得トロフィー：7個", text(result, R.id.textview_trophy));

		String shared = sharedIntent(click(result, R.id.btn_share)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(shared.contains("初級で10問中10問正解、50ポイント獲得"));
		assertTrue(shared.contains(AppProperty.SHARE_STRING1));
		assertTrue(shared.contains(AppProperty.HASH_TAG));
		assertTrue(shared.contains("https://play.google.com/store/apps/details?id=com.valbenor.osomatsusan"));

		click(result, R.id.btn_back);
		assertTrue(result.isFinishing());
		assertEquals(false, GlobalData.sFinishFlag);

		// A new result screen is built because the first one is finishing; its title button must
		// set the flag that closes level select.
		result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		click(result, R.id.btn_title);
		assertTrue(result.isFinishing());
		assertTrue(GlobalData.sFinishFlag);
	}
}
