/*
 * Holds app-wide constant strings: display texts, contact and ad identifiers, and package-private
 * keys that MainActivity uses.
 */
package com.valbenor.osomatsusan;

public class AppProperty {
	/** アプリ名 */
	public static final String APP_NAME = "穴埋めクイズ for おそ松さん";
	/** ハッシュタグ */
	public static final String HASH_TAG = "#おそ松さん";
	/** 問い合わせ用のメールアドレス */
	public static final String MAIL_ADDRESS = "support@developer.example";
	/** 広告ID */
	public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	/** テキスト広告の広告主別ID */
	public static final String TEXT_MEDIA_ID = "YOUR_TEXT_MEDIA_ID";
	/** テキスト広告の広告スポット別ID */
	public static final String TEXT_SPOT_ID = "YOUR_TEXT_SPOT_ID";
	/** シェアする文字列1 */
	public static final String SHARE_STRING1 = "大人気のアニメ『おそ松さん』に関する穴埋めクイズアプリです。";

	/**
	 * Board ID that MainActivity passes to ScoreCenter when posting a score and showing the
	 * ranking.
	 */
	static final String SCORE_BOARD = "com.valbenor.osomatsusan";
	/**
	 * Name of the one private preferences file holding play dates, trophies, scores and the sound
	 * setting.
	 */
	static final String APP_PREFERENCE = "COM_VALBENOR_OSOMATSUSAN";

	static final String DEVELOPER_NAME = "SAMPLE+DEVELOPER";
}
