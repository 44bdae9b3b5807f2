/*
 * Serves as the menu screen. Its button handlers start a quiz at one of four levels, show the
 * score ranking, open the store page, share a link, show an interstitial ad, or open the trophy
 * and description screens. Each quiz start first resets the shared quiz state in GlobalData, then
 * opens QuizActivity. onCreate clears GlobalData.sFinishFlag, and onRestart closes this screen if
 * that flag is true when the screen returns to the front.
 */
package com.valbenor.osomatsusan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import jp.co.voyagegroup.android.fluct.jar.FluctInterstitial;
import jp.maru.scorecenter.ScoreCenter;

public class SelectActivity extends Activity {

	/**
	 * Number of entries of GlobalData.sArrayQuiz cleared before each quiz; the array must hold at
	 * least this many, or the reset loop throws ArrayIndexOutOfBoundsException.
	 */
	public static final int cnt_question = 10;
	public static final int MENU_SELECT_A = 0;
	public static final int MENU_SELECT_B = 1;
	public static final int MENU_SELECT_C = 2;

    private FluctInterstitial interstitial;
    /**
     * Created once per activity instance and attached to the interstitial in onCreate.
     */
    private final FluctInterstitial.FluctInterstitialCallback interstitialCallback = new InterstitialCallback();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);  
		// タイトルバーを非表示にします。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activityselectlevel);
		// Cleared on each creation, so a true flag left over from earlier does not close this
		// screen at its first onRestart.
		GlobalData.sFinishFlag = false;

	    // Uses the application context, so the ad object does not take this activity as its
	    // context.
	    interstitial = new FluctInterstitial(this.getApplicationContext(), "YOUR_FLUCT_MEDIA_ID");
	    interstitial.setFluctInterstitialCallback(interstitialCallback);
	}
	
	public void switchActivityStart1(View v)
	{
		// Starts a level-0 quiz by resetting the question counter to 1, the correct count and
		// points to 0, and the first cnt_question per-question slots to 0. The other three start
		// methods differ only in the level they set (1, 2, 3).
		GlobalData.sCurrentNumber = 1;
		GlobalData.sLevel = 0;
		GlobalData.sNumCorrect = 0;
		GlobalData.sGetPoint = 0;
		for (int i = 0; i < cnt_question; i++) {
			GlobalData.sArrayQuiz[i] = 0;
		}

		Intent intent = new Intent(this,QuizActivity.class);
		startActivity(intent);
	}
	
	public void switchActivityStart2(View v)
	{
		GlobalData.sCurrentNumber = 1;
		GlobalData.sLevel = 1;
		GlobalData.sNumCorrect = 0;
		GlobalData.sGetPoint = 0;
		for (int i = 0; i < cnt_question; i++) {
			GlobalData.sArrayQuiz[i] = 0;
		}

		Intent intent = new Intent(this,QuizActivity.class);
		startActivity(intent);
	}

	public void switchActivityStart3(View v)
	{
		GlobalData.sCurrentNumber = 1;
		GlobalData.sLevel = 2;
		GlobalData.sNumCorrect = 0;
		GlobalData.sGetPoint = 0;
		for (int i = 0; i < cnt_question; i++) {
			GlobalData.sArrayQuiz[i] = 0;
		}

		Intent intent = new Intent(this,QuizActivity.class);
		startActivity(intent);
	}

	public void switchActivityStart4(View v)
	{
		GlobalData.sCurrentNumber = 1;
		GlobalData.sLevel = 3;
		GlobalData.sNumCorrect = 0;
		GlobalData.sGetPoint = 0;
		for (int i = 0; i < cnt_question; i++) {
			GlobalData.sArrayQuiz[i] = 0;
		}

		Intent intent = new Intent(this,QuizActivity.class);
		startActivity(intent);
	}

	public void switchActivityRank(View v)
	{
		//ランキングを表示する
		ScoreCenter scoreCenter = ScoreCenter.getInstance();

		// SCORE is the stored total and SAVED_SCORE the value last sent. A score is posted only
		// when they differ. For example, SCORE 120 with SAVED_SCORE 100 stores 120 and posts
		// "120", and a second tap with no new points posts nothing. The ranking is shown either
		// way.
		SharedPreferences pref = this.getSharedPreferences("COM_VALBENOR_OSOMATSUSAN",MODE_PRIVATE);
		Log.d("Score", "value1=" + pref.getInt("SCORE", 0));
		Log.d("Score", "value2=" + pref.getInt("SAVED_SCORE", 0));
		if (pref.getInt("SCORE", 0) != pref.getInt("SAVED_SCORE", 0))
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("SAVED_SCORE",  pref.getInt("SCORE", 0));
			// commit writes synchronously, so SAVED_SCORE is already stored when the post is made.
			editor.commit();
			scoreCenter.postScore("com.valbenor.osomatsusan", String.valueOf(pref.getInt("SCORE", 0)));
		}
		scoreCenter.show("com.valbenor.osomatsusan");
	}

	public void switchReviewStart(View v)
	{
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	public void switchShareStart(View v)
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// The shared text is the store link for this package, then a space, '#' and the app name.
		shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName()+" #" + getText(R.string.app_name));
		startActivity(Intent.createChooser(shareIntent, "アプリケーションを選択"));
	}
	
	public void switchActivityTrophy(View v)
	{
		Intent intent = new Intent(this,TrophyActivity.class);
		startActivity(intent);
	}

	public void switchActivityWall(View v)
	{
		// Shows the ad through the interstitial built in onCreate; no activity is started here.
		interstitial.showIntersitialAd();
	}

	public void switchActivityDescription(View v)
	{
		Intent intent = new Intent(this,DescriptionActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		// If GlobalData.sFinishFlag is true when this screen comes back to the front, it finishes
		// instead of staying visible.
		if (GlobalData.sFinishFlag) finish();
	}
	
	// 戻るボタン
	public void backActivity(View v)
	{
		this.finish();
	}
	
	//バックキー制御 キーダウン
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg){
	    // Only passes through. The back key never arrives here on key down, because
	    // dispatchKeyEvent consumes it first.
	    return super.onKeyDown(keyCode, msg);
	}
	
	//バックキー制御 キーダウン
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
	    switch (event.getAction()) 
	    {
	        case KeyEvent.ACTION_DOWN: 
	            switch (event.getKeyCode()) 
	            {
	                case KeyEvent.KEYCODE_BACK://バックキー処理
	                    // On ACTION_DOWN of the back key the screen finishes at once, and
	                    // returning true stops the event. The matching ACTION_UP and every other
	                    // key fall through to the default dispatch.
	                    this.finish();
	                    return true;
	            }
	            break;
	    }
	    return super.dispatchKeyEvent(event);
	}

    /**
     * インタースティシャルのコールバックリスナ.
     */
    private final class InterstitialCallback implements FluctInterstitial.FluctInterstitialCallback {
        @Override
        public void onReceiveAdInfo(int result) {
            // Every result code lands in the default branch, so receiving ad info causes no
            // action.
            switch (result) {
            default:
                break;
            }
        }
    }
}
