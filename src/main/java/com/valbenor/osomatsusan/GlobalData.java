package com.valbenor.osomatsusan;

/**
 * Static state shared across screens. MainActivity.switchActivityStart resets it before each
 * round.
 */
public class GlobalData {

	// - - - 以下、シェアする文字列に使用するデータ────────────────

	// 現在の問題番号
	static int sCurrentNumber = 0;
	// 出題されたクイズのクイズ番号を格納する配列
	static int[] sArrayQuiz = new int[10];

	// 正解数
	static int sNumCorrect = 0;
	// 取得ポイント
	static int sGetPoint = 0;
	// レベル
	static int sLevel = 0;

	// 終了フラグ
	static Boolean sFinishFlag;
}
