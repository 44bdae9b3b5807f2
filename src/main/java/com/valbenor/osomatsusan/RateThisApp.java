package com.valbenor.osomatsusan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks for a store rating once the app has been used for a while. MainActivity.onStart calls
 * onStart, which records the first launch date and counts launches, then showRateDialogIfNeeded.
 */
public class RateThisApp {

	private static final String PREF_NAME = "RATE_THIS_APP";
	private static final String KEY_INSTALL_DATE = "INSTALL_DATE";
	private static final String KEY_LAUNCH_TIMES = "LAUNCH_TIMES";
	private static final String KEY_OPT_OUT = "OPT_OUT";

	// 評価をお願いするまでの日数と起動回数
	static final int INSTALL_DAYS = 7;
	static final int LAUNCH_TIMES = 10;

	public static void onStart(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// 初回起動日
		if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
			editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		// 起動回数
		editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
		editor.commit();
	}

	/**
	 * Shows the dialog when INSTALL_DAYS have passed since the first launch and the app was
	 * launched LAUNCH_TIMES times, unless the user declined for good.
	 */
	public static boolean showRateDialogIfNeeded(final Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		long days = (System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, 0)) / (24L * 60 * 60 * 1000);
		if (pref.getBoolean(KEY_OPT_OUT, false) || days < INSTALL_DAYS
				|| pref.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES) {
			return false;
		}
		showRateDialog(context);
		return true;
	}

	private static void showRateDialog(final Context context) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("アプリの評価");
		builder.setMessage("『" + context.getText(R.string.app_name) + "』を楽しんでいただけていますか？よろしければ評価をお願いします。");
		builder.setPositiveButton("評価する", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		builder.setNeutralButton("あとで", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 日数と起動回数を数え直す
				pref.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).putInt(KEY_LAUNCH_TIMES, 0).commit();
			}
		});
		builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
			}
		});
		builder.show();
	}
}
