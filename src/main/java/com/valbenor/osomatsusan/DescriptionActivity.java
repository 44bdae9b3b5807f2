package com.valbenor.osomatsusan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * How to play: ten questions a round, 30 seconds each, characters tapped into the blanks, and
 * points and trophies. Back closes it.
 */
public class DescriptionActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// タイトルバーを非表示にします。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activitydescription);
	}

	// 戻るボタン
	public void backActivity(View v)
	{
		this.finish();
	}
}
