package com.valbenor.osomatsusan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The round's result: correct answers of 10, points and the trophies earned this round, which
 * QuizActivity hands on as the extra "TROPHYLIST".
 */
public class ResultActivity extends Activity {

	// レベル名（GlobalData.sLevel 0～3）
	static final String[] LEVEL_NAMES = {"初級", "中級", "上級", "全レベル"};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// タイトルバーを非表示にします。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activityresult);

		ArrayList<String> trophyList = getIntent().getStringArrayListExtra("TROPHYLIST");
		int trophyCount = (trophyList == null) ? 0 : trophyList.size();

		((TextView) findViewById(R.id.textview_correct)).setText("10問中" + GlobalData.sNumCorrect + "問正解");
		((TextView) findViewById(R.id.textview_point)).setText(GlobalData.sGetPoint + "ポイント獲得");
		((TextView) findViewById(R.id.textview_trophy)).setText("獲得トロフィー：" + trophyCount + "個");
	}

	/**
	 * Shares this round's result with the app's introduction, hashtag and store link.
	 */
	public void switchShareStart(View v)
	{
		String text = "『" + getText(R.string.app_name) + "』の" + LEVEL_NAMES[GlobalData.sLevel] + "で10問中"
				+ GlobalData.sNumCorrect + "問正解、" + GlobalData.sGetPoint + "ポイント獲得しました！"
				+ AppProperty.SHARE_STRING1 + " " + AppProperty.HASH_TAG
				+ " https://play.google.com/store/apps/details?id=" + getPackageName();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(shareIntent, "アプリケーションを選択"));
	}

	// レベル選択へ戻る
	public void backActivity(View v)
	{
		this.finish();
	}

	// タイトルへ戻る：SelectActivity.onRestart がこのフラグを見て閉じる
	public void backTitle(View v)
	{
		GlobalData.sFinishFlag = true;
		this.finish();
	}
}
