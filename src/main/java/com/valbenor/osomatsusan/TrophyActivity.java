/*
 * Shows the trophy screen. On creation it reads the total score from the app's SharedPreferences,
 * awards newly earned trophies by storing TROPHY flags, and then fills a four-page ViewPager
 * through the nested adapter. checkTrophy first sets the completion flags from flags already
 * stored, then the point trophies from totalScore, committing each new flag at once. The lengths
 * of the two name arrays decide how many flags each completion check reads. Flags here only ever
 * change from false to true.
 */
package com.valbenor.osomatsusan;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class TrophyActivity extends FragmentActivity {
	
	ViewPager viewPager;
	/**
	 * Read from SCORE in onCreate. checkTrophy compares it against the point thresholds, so it
	 * must be set before checkTrophy runs.
	 */
	int totalScore; 

	//トロフィーリスト1
	final String[] trophyList1 =
		{"合計で5問正解", "合計で10問正解", "合計で20問正解", "合計で30問正解", "合計で40問正解", "合計で50問正解", "合計で60問正解", "合計で70問正解", "合計で80問正解", "合計で90問正解"
		, "合計で100問正解", "合計で150問正解", "合計で200問正解"
		, "連続で5問正解", "連続で10問正解", "連続で20問正解", "連続で30問正解", "連続で40問正解", "連続で50問正解", "連続で60問正解", "連続で70問正解", "連続で80問正解", "連続で90問正解"
		, "連続で100問正解"
		, "0～5秒以内に3回連続で正解", "5～10秒以内に3回連続で正解", "10～15秒以内に3回連続で正解", "15～20秒以内に3回連続で正解", "20～25秒以内に3回連続で正解"
		, "0～5秒以内に5回連続で正解", "5～10秒以内に5回連続で正解", "10～15秒以内に5回連続で正解", "15～20秒以内に5回連続で正解", "20～25秒以内に5回連続で正解"
		, "0～5秒以内に10回連続で正解", "5～10秒以内に10回連続で正解", "10～15秒以内に10回連続で正解", "15～20秒以内に10回連続で正解", "20～25秒以内に10回連続で正解"
		, "*全クイズ制覇", "*全メダル獲得"	
		}
	/**
	 * trophyList1 holds 41 names, so for each level x the completion loops in checkTrophy check
	 * keys TROPHYx001 to TROPHYx040.
	 */
	;
		
	//トロフィーリスト2
	final String[] trophyList2 =
		{"合計10ポイント獲得", "合計50ポイント獲得", "合計100ポイント獲得", "合計200ポイント獲得", "合計300ポイント獲得","合計400ポイント獲得", "合計500ポイント獲得", "合計600ポイント獲得", "合計700ポイント獲得", "合計800ポイント獲得"
		, "合計900ポイント獲得", "合計1,000ポイント獲得", "合計2,000ポイント獲得", "合計3,000ポイント獲得", "合計4,000ポイント獲得", "合計5,000ポイント獲得", "合計6,000ポイント獲得", "合計7,000ポイント獲得", "合計8,000ポイント獲得", "合計9,000ポイント獲得", "合計10,000ポイント獲得"
		, "合計20,000ポイント獲得", "合計30,000ポイント獲得"
		, "プレイ日数合計5日","プレイ日数合計10日","プレイ日数合計20日","プレイ日数合計30日"		
		, "全クイズ制覇", "全メダル獲得"
		}
	/**
	 * trophyList2 holds 29 names, so the common loop checks TROPHY4001 to TROPHY4028.
	 */
	;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// タイトルバーを非表示にします。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activitytrophy);

		//スコアの取得
		SharedPreferences pref = this.getSharedPreferences("COM_VALBENOR_OSOMATSUSAN",MODE_PRIVATE);
		totalScore = pref.getInt("SCORE", 0);

		checkTrophy();

		viewPager=(ViewPager)findViewById(R.id.pager);
		// The adapter gets the support fragment manager, which holds the page fragments.
		viewPager.setAdapter(new MyFragmentStatePagerAdapter(getSupportFragmentManager()));
	}
		
	//トロフィーの状態をチェックし、獲得しているものを更新する
	public void checkTrophy(){
		// A point threshold counts as met when totalScore is at least that value. For example, a
		// totalScore of 250 sets TROPHY4001 to TROPHY4004 (10, 50, 100, 200) but not TROPHY4005
		// (300). The thresholds run after the TROPHY4041 check, so a point flag first set here
		// counts toward TROPHY4041 only on the next run. isCheck is reset to true before each
		// completion loop, so one check's result never carries into the next.
		Boolean isCheck = false;
		// Order matters. TROPHY4028 needs the three TROPHYx040 flags of the quiz levels, and this
		// method never sets those. TROPHY4029 is checked last, after the per-level TROPHYx041
		// flags, so it can be awarded in the same pass that sets the final level flag.
		SharedPreferences pref = this.getSharedPreferences("COM_VALBENOR_OSOMATSUSAN",MODE_PRIVATE);
		
		//特別な条件についてのチェック
		{
		//4028 ※全クイズレベル制覇
		if (!pref.getBoolean("TROPHY4028", false) && pref.getBoolean("TROPHY1040", false) && pref.getBoolean("TROPHY2040", false)  && pref.getBoolean("TROPHY3040", false) )
		{
			//チェックフラグをfalse→trueに更新
			pref.edit().putBoolean("TROPHY4028", true).commit();
		}
		//4029 ※全クイズ全メダルを獲得
		{
		//各レベルのトロフィーを全て獲得していれば、そのレベルの全メダル獲得フラグを立てる
		if (!pref.getBoolean("TROPHY1041", false))
		{
			isCheck = true;
			// String.format pads i to three digits: i = 7 gives "007" and the key TROPHY1007. The
			// first missing flag breaks the loop and leaves isCheck false.
			final int trophyList1Length = trophyList1.length - 1;
			for (int i = 1; i <= trophyList1Length; i++)
			{
				if (!pref.getBoolean("TROPHY1" + String.format("%1$03d", i), false))
				{
					isCheck = false; //一つでも獲得していないものがあれば、チェックを外す
					break;
				}
			}
			if (isCheck == true)
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY1041", true).commit();
			}
		}
		if (!pref.getBoolean("TROPHY2041", false))
		{
			isCheck = true;
			// This is the level-1 check again, over TROPHY2001 to TROPHY2040, and it is also
			// bounded by trophyList1.
			final int trophyList1Length = trophyList1.length - 1;
			for (int i = 1; i <= trophyList1Length; i++)
			{
				if (!pref.getBoolean("TROPHY2" + String.format("%1$03d", i), false))
				{
					isCheck = false; //一つでも獲得していないものがあれば、チェックを外す
					break;
				}
			}
			if (isCheck == true)
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY2041", true).commit();
			}
		}
		if (!pref.getBoolean("TROPHY3041", false))
		{
			isCheck = true;
			// Level 3 works the same way, over TROPHY3001 to TROPHY3040.
			final int trophyList1Length = trophyList1.length - 1;
			for (int i = 1; i <= trophyList1Length; i++)
			{
				if (!pref.getBoolean("TROPHY3" + String.format("%1$03d", i), false))
				{
					isCheck = false; //一つでも獲得していないものがあれば、チェックを外す
					break;
				}
			}
			if (isCheck == true)
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY3041", true).commit();
			}
		}
		if (!pref.getBoolean("TROPHY4041", false))
		{
			isCheck = true;
			// The common trophies are those of trophyList2, so keys TROPHY4001 to TROPHY4028 are
			// checked.
			final int trophyList2Length = trophyList2.length - 1;
			for (int i = 1; i <= trophyList2Length; i++)
			{
				// The range includes TROPHY4028, so the common set needs the all-levels flag
				// first. TROPHY4029 lies outside the range, so it cannot block TROPHY4041.
				if (!pref.getBoolean("TROPHY4" + String.format("%1$03d", i), false))
				{
					isCheck = false; //一つでも獲得していないものがあれば、チェックを外す
					break;
				}
			}
			if (isCheck == true)
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4041", true).commit();
			}
		}
		// All four set-complete flags are required. Because TROPHY4041 can be set just above, one
		// pass can set both flags.
		if (!pref.getBoolean("TROPHY4029", false) && pref.getBoolean("TROPHY1041", false) && pref.getBoolean("TROPHY2041", false)  && pref.getBoolean("TROPHY3041", false) && pref.getBoolean("TROPHY4041", false) )
		{
			//チェックフラグをfalse→trueに更新
			pref.edit().putBoolean("TROPHY4029", true).commit();
		}
		}
		}

		//合計ポイントに応じたトロフィー（10ポイント～30000ポイント）
		{
			//スコアがボーダーラインを超えていたら、獲得フラグを立てる
			//4001 10ポイント
			if (totalScore >= 10 && !pref.getBoolean("TROPHY4001", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4001", true).commit();
			}
			//4002 50ポイント
			if (totalScore >= 50 && !pref.getBoolean("TROPHY4002", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4002", true).commit();
			}
			//4003 100ポイント
			if (totalScore >= 100 && !pref.getBoolean("TROPHY4003", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4003", true).commit();
			}
			//4004 200ポイント
			if (totalScore >= 200 && !pref.getBoolean("TROPHY4004", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4004", true).commit();
			}
			//4005 300ポイント
			if (totalScore >= 300 && !pref.getBoolean("TROPHY4005", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4005", true).commit();
			}
			//4006 400ポイント
			if (totalScore >= 400 && !pref.getBoolean("TROPHY4006", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4006", true).commit();
			}
			//4007 500ポイント
			if (totalScore >= 500 && !pref.getBoolean("TROPHY4007", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4007", true).commit();
			}
			//4008 600ポイント
			if (totalScore >= 600 && !pref.getBoolean("TROPHY4008", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4008", true).commit();
			}
			//4009 700ポイント
			if (totalScore >= 700 && !pref.getBoolean("TROPHY4009", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4009", true).commit();
			}
			//4010 800ポイント
			if (totalScore >= 800 && !pref.getBoolean("TROPHY4010", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4010", true).commit();
			}
			//4011 900ポイント
			if (totalScore >= 900 && !pref.getBoolean("TROPHY4011", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4011", true).commit();
			}
			//4012 1000ポイント
			if (totalScore >= 1000 && !pref.getBoolean("TROPHY4012", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4012", true).commit();
			}
			//4013 2000ポイント
			if (totalScore >= 2000 && !pref.getBoolean("TROPHY4013", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4013", true).commit();
			}
			//4014 3000ポイント
			if (totalScore >= 3000 && !pref.getBoolean("TROPHY4014", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4014", true).commit();
			}
			//4015 4000ポイント
			if (totalScore >= 4000 && !pref.getBoolean("TROPHY4015", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4015", true).commit();
			}
			//4016 5000ポイント
			if (totalScore >= 5000 && !pref.getBoolean("TROPHY4016", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4016", true).commit();
			}
			//4017 6000ポイント
			if (totalScore >= 6000 && !pref.getBoolean("TROPHY4017", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4017", true).commit();
			}
			//4018 7000ポイント
			if (totalScore >= 7000 && !pref.getBoolean("TROPHY4018", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4018", true).commit();
			}
			//4019 8000ポイント
			if (totalScore >= 8000 && !pref.getBoolean("TROPHY4019", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4019", true).commit();
			}
			//4020 9000ポイント
			if (totalScore >= 9000 && !pref.getBoolean("TROPHY4020", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4020", true).commit();
			}
			//4021 10000ポイント
			if (totalScore >= 10000 && !pref.getBoolean("TROPHY4021", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4021", true).commit();
			}
			//4022 20000ポイント
			if (totalScore >= 20000 && !pref.getBoolean("TROPHY4022", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4022", true).commit();
			}
			//4023 30000ポイント
			if (totalScore >= 30000 && !pref.getBoolean("TROPHY4023", false))
			{
				//チェックフラグをfalse→trueに更新
				pref.edit().putBoolean("TROPHY4023", true).commit();
			}
		}
	}

	// 戻るボタン
	public void backActivity(View v)
	{
		// Closes the trophy screen and returns to the activity that started it.
		this.finish();
	}

	//バックキー制御 キーダウン
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg){
	    // Only passes through. Back key downs are consumed in dispatchKeyEvent before they reach
	    // here.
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
	                    // Back on ACTION_DOWN finishes at once and is consumed. Other keys and
	                    // actions go to the default dispatch.
	                    this.finish();
	                    return true;
	            }
	            break;
	    }
	    return super.dispatchKeyEvent(event);
	}

	/**
	 * The four trophy pages: 初級, 中級, 上級 and 共通.
	 */
	static class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

		public MyFragmentStatePagerAdapter(FragmentManager fm) {
			// Pages are created on demand by getItem. As a state pager adapter, it may destroy
			// off-screen pages and keep only their saved state.
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 2 map to the three level pages. Any other position, which is only 3
			// given getCount, gets the common page.
			switch (position) {
			case 0:
				return new TrophyActivity1();
			case 1:
				return new TrophyActivity2();
			case 2:
				return new TrophyActivity3();
			default:
				return new TrophyActivity4();
			}
		}

		@Override
		public int getCount() {
			// Fixed at four pages to match the cases of getItem.
			return 4;
		}
	}
}
