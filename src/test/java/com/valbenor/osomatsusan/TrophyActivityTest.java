/*
 * Robolectric tests that open the trophy screen through the title screen, using helpers shared
 * with MainActivityTest, and check both its lists and the trophy flags it writes back to the app
 * preferences. Each test seeds the preferences before calling start, because the trophy checks run
 * as the activity opens, and then reads the results back from the preferences. Keys are "TROPHY"
 * followed by a group digit and a three-digit index.
 */
package com.valbenor.osomatsusan;

import static com.valbenor.osomatsusan.MainActivityTest.appPrefs;
import static com.valbenor.osomatsusan.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrophyActivityTest {

	/**
	 * Opens the activity by pressing the trophy button on the title screen, not by launching it
	 * directly.
	 */
	static TrophyActivity start() {
		return MainActivityTest.openFromTitle(TrophyActivity.class, R.id.btn_trophy);
	}

	@Test
	public void fourPagesListEveryTrophyEarnedOnesInBlack() {
		appPrefs().edit().putBoolean("TROPHY1001", true).commit();
		TrophyActivity activity = start();
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());

		ListView list = activity.findViewById(R.id.list1);
		assertEquals(41, list.getAdapter().getCount());
		View earned = list.getAdapter().getView(0, null, list);
		TextView title = earned.findViewById(R.id.item_title);
		assertEquals("合計で5問正解", title.getText().toString());
		// TROPHY1001 was seeded, so row 0 is drawn in opaque black, while the unearned row 39
		// below is drawn in grey 0xff888888.
		assertEquals(0xff000000, title.getCurrentTextColor());
		assertEquals(R.drawable.dou,
				shadowOf(((ImageView) earned.findViewById(R.id.trophyimage)).getDrawable()).getCreatedFromResId());
		TextView other = list.getAdapter().getView(39, null, list).findViewById(R.id.item_title);
		assertEquals("初級全クイズ制覇", other.getText().toString());
		assertEquals(0xff888888, other.getCurrentTextColor());

		// The list on the fourth page is looked up only after paging there and idling the main
		// looper.
		pager.setCurrentItem(3);
		idle();
		ListView common = activity.findViewById(R.id.list4);
		assertEquals(29, common.getAdapter().getCount());
		assertEquals("全メダル獲得", ((TextView) common.getAdapter().getView(28, null, common)
				.findViewById(R.id.item_title)).getText().toString());

		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pointTrophiesFollowTheScore() {
		// A score of 120 must earn TROPHY4003 but not TROPHY4004.
		appPrefs().edit().putInt("SCORE", 120).commit();
		start();

		assertTrue(appPrefs().getBoolean("TROPHY4003", false));
		assertFalse(appPrefs().getBoolean("TROPHY4004", false));
	}

	@Test
	public void allLevelsTrophiesFollowTheLevelTrophies() {
		SharedPreferences.Editor editor = appPrefs().edit();
		editor.putInt("SCORE", 30000);
		for (int level = 1; level <= 3; level++) {
			for (int i = 1; i <= 40; i++) {
				// For example, level 2 with i = 7 gives the key "TROPHY2007".
				editor.putBoolean("TROPHY" + level + String.format("%03d", i), true);
			}
		}
		for (int i = 24; i <= 27; i++) {
			editor.putBoolean("TROPHY40" + i, true);
		}
		// With TROPHY2040 cleared, level 2 is incomplete, so TROPHY1041 is granted but TROPHY4028
		// and TROPHY4029 must stay unset.
		editor.putBoolean("TROPHY2040", false).commit();
		start();
		assertTrue(appPrefs().getBoolean("TROPHY1041", false));
		assertFalse(appPrefs().getBoolean("TROPHY4028", false));
		assertFalse(appPrefs().getBoolean("TROPHY4029", false));

		appPrefs().edit().putBoolean("TROPHY2040", true).commit();
		// Opening the activity a second time runs the checks again with level 2 now complete.
		start();
		assertTrue(appPrefs().getBoolean("TROPHY4028", false));
		assertTrue(appPrefs().getBoolean("TROPHY4041", false));
		assertTrue(appPrefs().getBoolean("TROPHY4029", false));
	}
}
