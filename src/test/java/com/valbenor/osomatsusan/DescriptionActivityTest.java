/*
 * Opens the how-to-play screen from its title-screen button, checks that its text mentions the
 * 30-second limit, and checks that the screen closes both from its back button and from a full
 * back-key press.
 */
package com.valbenor.osomatsusan;

import static com.valbenor.osomatsusan.MainActivityTest.click;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {

	static DescriptionActivity start() {
		return MainActivityTest.openFromTitle(DescriptionActivity.class, R.id.btn_description);
	}

	@Test
	public void showsHowToPlayAndCloses() {
		DescriptionActivity activity = start();
		assertTrue(activity.getText(R.string.description).toString().contains("30秒"));
		click(activity, R.id.btn_back);
		assertTrue(activity.isFinishing());

		activity = start();
		// DescriptionActivity handles no keys itself, and a plain Activity acts on the back key
		// only when it is released, so both the down and the up event are sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
