/*
 * Runs the home screen: on creation it hides the title bar, counts distinct play days and unlocks
 * day-count trophies, shows the saved sound state, shows an interstitial ad and starts
 * ScoreCenter. Its public View handlers, bound from the layout, reset the shared quiz state in
 * GlobalData before opening quiz selection, or open the ranking, trophy, description, store, share
 * and mail screens. Pressing Back opens a confirm dialog instead of leaving at once.
 */
package com.valbenor.osomatsusan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import java.util.Calendar;

import jp.co.voyagegroup.android.fluct.jar.FluctInterstitial;
import jp.maru.scorecenter.ScoreCenter;

public class MainActivity extends FragmentActivity {

	ImageButton soundImage;

	/**
	 * Attached to the interstitial in onCreate; its handler ignores every result.
	 */
	private final FluctInterstitial.FluctInterstitialCallback interstitialCallback = new InterstitialCallback();
	/**
	 * Set only in onCreate; the ad click handlers below assume onCreate has already run.
	 */
	private FluctInterstitial interstitial;

	@Override
	protected void onStart() {
		super.onStart();

		// The activity is about to become visible.
		RateThisApp.onStart(this);

		// If the criteria is satisfied, "Rate this app" dialog will be shown
		RateThisApp.showRateDialogIfNeeded(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// タイトル非表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		// トロフィー判定
		checkAndGetTrophy();

		// サウンドボタン表示
		displaySoundButton();

		interstitial = new FluctInterstitial(getApplicationContext(), "YOUR_FLUCT_MEDIA_ID");
		interstitial.setFluctInterstitialCallback(interstitialCallback);
		interstitial.showIntersitialAd();

		// initialize must run before hello; logging and view caching are turned off.
		ScoreCenter center = ScoreCenter.getInstance();
		// 初期化
		center.initialize(getApplicationContext());
		// LogCatへログを出力するか。リリースバージョンにする際には不要な出力は切っておく
		center.setLogEnable(false);
		// View連打対策の、API通信中のViewキャッシュの有効化
		// これはSDKを導入して不具合が起きた場合、有効にすることで改善する場合がある
		center.setKeepViewCacheEnable(false);
		// アプリ起動の通知を送る
		center.hello();
	}

	/**
	 * Counts the distinct days on which the home screen is created and unlocks one trophy per
	 * day-count band. The first call stores today and a count of 1 with no trophy check; later
	 * calls add 1 only when the stored day differs from today.
	 */
	public void checkAndGetTrophy() {
		// 現在日付取得と格納
		final Calendar cal = Calendar.getInstance();
		final int mYear = cal.get(Calendar.YEAR);
		final int mMonth = cal.get(Calendar.MONTH);
		final int mDay = cal.get(Calendar.DATE);
		// Encodes year*10000 + month*100 + day with Calendar's zero-based month, so it serves only
		// as a same-day test; distinct days always give distinct values.
		int mDate = mYear * 10000 + mMonth * 100 + mDay;
		// 保存されている日付チェック
		SharedPreferences trophyPref = getSharedPreferences(AppProperty.APP_PREFERENCE, MODE_PRIVATE);
		if (trophyPref.getInt("PLAYDATE", 0) == 0) {
			// 使用日付
			trophyPref.edit().putInt("PLAYDATE", mDate).commit();
			// 使用日付記録カウント
			trophyPref.edit().putInt("PLAYDATECOUNT", 1).commit();
		} else {
			if (mDate != trophyPref.getInt("PLAYDATE", 0)) {
				// 現在日付変更
				trophyPref.edit().putInt("PLAYDATE", mDate).commit();
				// プレイ回数+1
				trophyPref.edit().putInt("PLAYDATECOUNT", trophyPref.getInt("PLAYDATECOUNT", 0) + 1).commit();
			}
			// Only the band holding the current count is checked: 5-9 sets TROPHY4024, 10-19
			// TROPHY4025, 20-29 TROPHY4026, 30 and up TROPHY4027. The count grows by at most 1 per
			// call and flags are never cleared here, so e.g. count 12 sets only TROPHY4025, the
			// lower one having been set on earlier days.
			if (5 <= trophyPref.getInt("PLAYDATECOUNT", 0) && trophyPref.getInt("PLAYDATECOUNT", 0) < 10) {
				if (trophyPref.getBoolean("TROPHY4024", false) == false) {
					trophyPref.edit().putBoolean("TROPHY4024", true).commit();
				}
			} else if (10 <= trophyPref.getInt("PLAYDATECOUNT", 0) && trophyPref.getInt("PLAYDATECOUNT", 0) < 20) {
				if (trophyPref.getBoolean("TROPHY4025", false) == false) {
					trophyPref.edit().putBoolean("TROPHY4025", true).commit();
				}
			} else if (20 <= trophyPref.getInt("PLAYDATECOUNT", 0) && trophyPref.getInt("PLAYDATECOUNT", 0) < 30) {
				if (trophyPref.getBoolean("TROPHY4026", false) == false) {
					trophyPref.edit().putBoolean("TROPHY4026", true).commit();
				}
			} else if (30 <= trophyPref.getInt("PLAYDATECOUNT", 0)) {
				if (trophyPref.getBoolean("TROPHY4027", false) == false) {
					trophyPref.edit().putBoolean("TROPHY4027", true).commit();
				}
			}
		}
	}

	/**
	 * Resets the GlobalData state before the quiz flow: the question counter starts at 1, correct
	 * count and points go to 0 and every sArrayQuiz slot is cleared. sLevel and sFinishFlag are
	 * left unchanged.
	 */
	public void switchActivityStart(View v) {
		// - - - 以下、シェアする文字列に使用するデータ初期化────────────────

		// クイズの問題数(カレントナンバー)初期化
		GlobalData.sCurrentNumber = 1;

		// 文字列シェア用の正解数初期化
		GlobalData.sNumCorrect = 0;

		// 文字列シェア用の取得ポイント
		GlobalData.sGetPoint = 0;

		// 配列初期化
		for (int i = 0; i < GlobalData.sArrayQuiz.length; i++) {
			GlobalData.sArrayQuiz[i] = 0;
		}

		// インテント
		final Intent intent = new Intent(this, SelectActivity.class);
		// 画面切り替え
		startActivity(intent);
	}


	public void onClickGooglePlay(View v) {
		// アプリURIを取得
		Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=SAMPLE+DEVELOPER");
		// インテント
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// 設定
		startActivity(intent);
	}

	/**
	 * おすすめアプリ画像クリックリスナー
	 * @param v
	 */
	public void onClickWallAd2(View v) {
		// Ignores v, so the exit dialog can call this with null.
		interstitial.showIntersitialAd();
	}

	public void switchActivityWall(View v) {
		interstitial.showIntersitialAd();
	}

	/**
	 * Posts SCORE only when it differs from the last posted value SAVED_SCORE, saving the new
	 * value first, then shows the ranking either way. E.g. SCORE 120 and SAVED_SCORE 100 saves 120
	 * and posts "120"; a later visit with no new score posts nothing.
	 */
	public void switchActivityRank(View v) {
		ScoreCenter center = ScoreCenter.getInstance();
		SharedPreferences trophyPref = getSharedPreferences(AppProperty.APP_PREFERENCE, MODE_PRIVATE);
		Log.d("Score", "value1=" + trophyPref.getInt("SCORE", 0));
		Log.d("Score", "value2=" + trophyPref.getInt("SAVED_SCORE", 0));
		if (trophyPref.getInt("SCORE", 0) != trophyPref.getInt("SAVED_SCORE", 0)) {
			final SharedPreferences.Editor e = trophyPref.edit();
			e.putInt("SAVED_SCORE", trophyPref.getInt("SCORE", 0));
			e.commit();
			center.postScore(AppProperty.SCORE_BOARD, String.valueOf(trophyPref.getInt("SCORE", 0)));
		}
		// ランキング表示
		center.show(AppProperty.SCORE_BOARD);
	}

	public void switchActivityTrophy(View v) {
		// インテントオブジェクト生成
		Intent intent = new Intent(this, TrophyActivity.class);
		// アクティビティ開始
		startActivity(intent);
	}

	/**
	 * Shares plain text made of this package's store link, a space, '#' and the app name, through
	 * a chooser so the user picks the target app.
	 */
	public void switchShareStart(View v) {
		// 第一引数の定数：ACTION_SEND は、コード通りです。
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// 第二引数：EXTRA_TEXT という位置づけの文字を、shareIntentに、
		// 書かれている「最後に追加」して、という意味です。
		shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName() + " #" + getText(R.string.app_name));
		startActivity(Intent.createChooser(shareIntent, "アプリケーションを選択"));
	}


	public void switchActivityDescription(View v) {
		// インテントオブジェクト生成
		Intent intent = new Intent(this, DescriptionActivity.class);
		// アクティビティ開始
		startActivity(intent);
	}

	public void switchActivityGoogleplay(View v) {

		// アプリURIを取得
		Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=SAMPLE+DEVELOPER");
		// インテント
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// 設定
		startActivity(intent);

	}

	/**
	 * ACTION_SENDTO with a mailto URI limits handlers to mail apps; the subject wraps the app name
	 * and the body starts empty.
	 */
	public void switchMailStart(View v) {
		// メール送信
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + AppProperty.MAIL_ADDRESS));
		intent.putExtra(Intent.EXTRA_SUBJECT, "『" + getText(R.string.app_name) + "』に関するお問い合わせ");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(intent);
	}

	/**
	 * With no SOUND value stored yet, shows ON and saves ON, so later reads find an explicit
	 * value.
	 */
	public void displaySoundButton() {
		SharedPreferences settings = getSharedPreferences(AppProperty.APP_PREFERENCE, MODE_PRIVATE);
		// サウンドON/OFF表示
		String wkSound = settings.getString("SOUND", "");
		soundImage = (ImageButton) findViewById(R.id.imgbtn_sound);

		if (wkSound == "" || wkSound.equals("ON")) {
			soundImage.setImageResource(R.drawable.on);
			if (wkSound == "") {
				settings.edit().putString("SOUND", "ON").commit();
			}
		} else {
			soundImage.setImageResource(R.drawable.off);
		}
	}

	/**
	 * Toggles SOUND between ON and OFF and updates the icon; a missing value counts as ON, so the
	 * first tap turns sound off.
	 */
	public void changeSound(View v) {

		SharedPreferences settings = getSharedPreferences(AppProperty.APP_PREFERENCE, MODE_PRIVATE);
		// サウンドON/OFF切り替え
		String wkSound = settings.getString("SOUND", "");
		soundImage = (ImageButton) findViewById(R.id.imgbtn_sound);

		if (wkSound == "" || wkSound.equals("ON")) {
			settings.edit().putString("SOUND", "OFF").commit();
			soundImage.setImageResource(R.drawable.off);
		} else {
			settings.edit().putString("SOUND", "ON").commit();
			soundImage.setImageResource(R.drawable.on);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return (super.onKeyDown(keyCode, event));

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only Back key-down is intercepted: returning true stops the default Back handling from
		// closing the activity, leaving the choice to the dialog. All other events, Back key-up
		// included, go to the default dispatch.
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK:
						// 戻るキーで終了確認ダイアログを表示
						FragmentManager fragmentManager = getSupportFragmentManager();
						MainFragmentDialog mainFragmentDialog = new MainFragmentDialog();
						mainFragmentDialog.show(fragmentManager, "dialog");
						return true;
				}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Exit confirmation: Yes finishes the host activity, the neutral button shows an interstitial,
	 * No just closes the dialog. The host must be a MainActivity, since the neutral button casts
	 * to it.
	 */
	public static class MainFragmentDialog extends DialogFragment {

		@Override
		// ダイアログ作成
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Inflated without a parent and set below as the dialog's custom view under the
			// message.
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.dialog_ad, null, false);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setTitle("確認");

			builder.setMessage("アプリを終了しますか？");

			builder.setPositiveButton("はい",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							getActivity().finish();
						}
					}
			);

			builder.setNeutralButton("おすすめ",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							((MainActivity) getActivity()).onClickWallAd2(null);
						}
					}
			);

			builder.setNegativeButton("いいえ",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// do nothing
						}
					}
			);

			builder.setView(view);

			// ダイアログを作成
			return builder.create();
		}
	}

	private final class InterstitialCallback implements FluctInterstitial.FluctInterstitialCallback {
		@Override
		public void onReceiveAdInfo(int result) {
			switch (result) {
				default:
					// 結果に応じた処理は行わない
					break;
			}
		}
	}
}
