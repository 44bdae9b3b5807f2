package com.valbenor.osomatsusan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.SoundPool;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class QuizActivity extends Activity{
	Button[] inputBoxes;//入力用ボタン
	TextView[] answerBoxesOnlyBlank; //空白を含む答えを表示するテキスト
	Button[] inputtedBoxes; //すでに押したボタン
	ImageView answerImage;
	int inputCount;
	String finalAnswer;
	int sound_id_ok;
	int sound_id_ng;
	int sound_id_clear;
	ArrayList<String> getTrophyList;
	SoundPool sp;
	int level;
	String mSoundStr;
	Quiz thisQuizItem;
	int timeCount;

	public void clearOneChar(View v) {
		// The answer is full, so besides the last pressed button, every input button that was
		// never pressed is re-enabled too. Buttons are matched by reference.
		if(inputCount == answerBoxesOnlyBlank.length){
			if(mSoundStr.equals("ON")){
				sp.play(sound_id_clear, 1.0f, 1.0f, 0, 0, 1.0f);
			}
			Button bt_inputbox = inputtedBoxes[inputCount-1];
			bt_inputbox.setEnabled(true);
			bt_inputbox.setBackgroundResource(R.drawable.button_change);
			bt_inputbox.setTextColor(Color.WHITE);
			for(int i=0;i<inputBoxes.length;i++){
				Button bt_inputbox1 = inputBoxes[i];
				int j;
				for(j=0;j<inputtedBoxes.length;j++){
					if(bt_inputbox1 == inputtedBoxes[j]){
						break;
					}
				}
				if(j == inputtedBoxes.length){
					bt_inputbox1.setEnabled(true);
					bt_inputbox1.setBackgroundResource(R.drawable.button_change);
					bt_inputbox1.setTextColor(Color.WHITE);
				}
			}
			// Each input adds one character, so undo drops the last character of finalAnswer and
			// blanks the matching slot.
			answerBoxesOnlyBlank[inputCount-1].setText(" ");
			StringBuffer sb = new StringBuffer(finalAnswer);
			sb.delete(finalAnswer.length()-1, finalAnswer.length());
			finalAnswer = sb.toString();
			inputCount = inputCount - 1;
		}else if(inputCount > 0){
			if(mSoundStr.equals("ON")){
				sp.play(sound_id_clear, 1.0f, 1.0f, 0, 0, 1.0f);
			}
			Button bt_inputbox = inputtedBoxes[inputCount-1];
			bt_inputbox.setEnabled(true);
			bt_inputbox.setBackgroundResource(R.drawable.button_change);
			bt_inputbox.setTextColor(Color.WHITE);
			answerBoxesOnlyBlank[inputCount-1].setText(" ");
			StringBuffer sb = new StringBuffer(finalAnswer);
			sb.delete(finalAnswer.length()-1, finalAnswer.length());
			finalAnswer = sb.toString();
			inputCount = inputCount - 1;
		}
	}

	public void skipActivity(View v){
		// Passing the next button makes checkAnswer grade even when the answer is not full.
		checkAnswer((ImageButton)findViewById(R.id.next));
	}

	/**
	 * Filled answers and the next button both grade. Skipping grades whatever is typed so far, and
	 * the dialog below is shown either way.
	 */
	public void checkAnswer(View v) {
		if(inputCount == answerBoxesOnlyBlank.length || v == (ImageButton)findViewById(R.id.next) ){
			// The timer is only stopped if it is running.
			if (loopEngineForTimer.isUpdate) {
				loopEngineForTimer.stop();
			}
			AlertDialog.Builder aldl = new AlertDialog.Builder(this);
			StringBuffer sb = new StringBuffer();
			if(thisQuizItem.getOutputAnswerText().equals(finalAnswer)){
				GlobalData.sNumCorrect += 1;
				if(mSoundStr.equals("ON")){
					sp.play(sound_id_ok, 1.0f, 1.0f, 0, 0, 1.0f);
				}
				answerImage.setImageResource(R.drawable.maru);
				SharedPreferences pref = this.getSharedPreferences("COM_VALBENOR_OSOMATSUSAN", Context.MODE_PRIVATE);
				int totalScore = pref.getInt("SCORE", 0);
				timeCount++;
				// Points scale with level. For timeCount 25 and up, 20–24, 15–19, 10–14 and under
				// 10, level 1 gives 5/4/3/2/1, level 2 doubles and level 3 triples. Example: level
				// 2 with timeCount 19 before the increment becomes 20 and earns 8. Any other level
				// adds no points and updates no counters.
				switch(level){
				case 1:
					if(timeCount >= 25){
						GlobalData.sGetPoint += 5;
						totalScore += 5;
					}else if(timeCount >= 20){
						GlobalData.sGetPoint += 4;
						totalScore += 4;
					}else if(timeCount >= 15){
						GlobalData.sGetPoint += 3;
						totalScore += 3;
					}else if(timeCount >= 10){
						GlobalData.sGetPoint += 2;
						totalScore += 2;
					}else{
						GlobalData.sGetPoint += 1;
						totalScore += 1;
					}
					// Both counters are committed here, before the trophy checks below read them
					// back from the same preferences.
					pref.edit().putInt("TOTALCORRECT1",pref.getInt("TOTALCORRECT1", 0) + 1).commit();
					pref.edit().putInt("CHAINCORRECT1",pref.getInt("CHAINCORRECT1", 0) + 1).commit();
					break;
				case 2:
					if(timeCount >= 25){
						GlobalData.sGetPoint += 10;
						totalScore += 10;
					}else if(timeCount >= 20){
						GlobalData.sGetPoint += 8;
						totalScore += 8;
					}else if(timeCount >= 15){
						GlobalData.sGetPoint += 6;
						totalScore += 6;
					}else if(timeCount >= 10){
						GlobalData.sGetPoint += 4;
						totalScore += 4;
					}else{
						GlobalData.sGetPoint += 2;
						totalScore += 2;
					}
					pref.edit().putInt("TOTALCORRECT2",pref.getInt("TOTALCORRECT2", 0) + 1).commit();
					pref.edit().putInt("CHAINCORRECT2",pref.getInt("CHAINCORRECT2", 0) + 1).commit();
					break;
				case 3:
					if(timeCount >= 25){
						GlobalData.sGetPoint += 15;
						totalScore += 15;
					}else if(timeCount >= 20){
						GlobalData.sGetPoint += 12;
						totalScore += 12;
					}else if(timeCount >= 15){
						GlobalData.sGetPoint += 9;
						totalScore += 9;
					}else if(timeCount >= 10){
						GlobalData.sGetPoint += 6;
						totalScore += 6;
					}else{
						GlobalData.sGetPoint += 3;
						totalScore += 3;
					}
					pref.edit().putInt("TOTALCORRECT3",pref.getInt("TOTALCORRECT3", 0) + 1).commit();
					pref.edit().putInt("CHAINCORRECT3",pref.getInt("CHAINCORRECT3", 0) + 1).commit();
					break;
				}
				if(!pref.getBoolean(thisQuizItem.getNumber(), false)){
					pref.edit().putBoolean(thisQuizItem.getNumber(), true).commit();
				}
				checkTotalCorrectForTrophy();
				checkChainCorrectForTrophy();
				checkRemainingTimeForTrophy();
				checkCompleteQuizForTrophy();
				aldl.setTitle("正解です！");
				sb.append("答え : " + thisQuizItem.getAnswerDispText());
				aldl.setMessage(sb.toString());
				// totalScore was read before the switch and is only stored here, after the trophy
				// checks.
				pref.edit().putInt("SCORE", totalScore).commit();
			}else{
				if(mSoundStr.equals("ON")){
					sp.play(sound_id_ng, 1.0f, 1.0f, 0, 0, 1.0f);
				}
				SharedPreferences pref = this.getSharedPreferences("COM_VALBENOR_OSOMATSUSAN", Context.MODE_PRIVATE);
				switch(level){
				case 1:
					// A wrong answer resets the streak for the current level only. The total count
					// is kept.
					pref.edit().putInt("CHAINCORRECT1", 0).commit();
					break;
				case 2:
					pref.edit().putInt("CHAINCORRECT2", 0).commit();
					break;
				case 3:
					pref.edit().putInt("CHAINCORRECT3", 0).commit();
					break;
				}
				answerImage.setImageResource(R.drawable.batsu);
				aldl.setTitle("不正解です！");
				sb.append("答え : " + thisQuizItem.getAnswerDispText());
				aldl.setMessage(sb.toString());
			}
			// The dialog cannot be dismissed, so its button is the only way to the next quiz or
			// the results.
			aldl.setCancelable(false);
			aldl.setPositiveButton("次の問題へ",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Question 10 is the last. Trophies gained in this run go to the result
					// screen.
					if(GlobalData.sCurrentNumber==10){
						finish(); //画面破棄
						Intent varIntent = new Intent(QuizActivity.this, ResultActivity.class);
						varIntent.putExtra("TROPHYLIST",getTrophyList);
	        			startActivity(varIntent);
					}else{
						GlobalData.sCurrentNumber += 1;
						goNextQuiz();
					}
				}
			});
			AlertDialog alertDialog = aldl.create();
			WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
			// Offset from the centre in pixels. A negative value is also allowed.
			lp.y = 170; //真ん中からのオフセットで指定。負の値でも可
			alertDialog.getWindow().setAttributes(lp);
			alertDialog.show();
		}
	}

	/**
	 * Awards only the trophy for the band the current level's total falls in: 5, 10, 20, … 90,
	 * then 100, 150 and 200 and up. Below 5, nothing. Because the total rises by one per correct
	 * answer, each band is reached in turn. Example: level 2 with a total of 25 gives key
	 * "TROPHY2003".
	 */
	public void checkTotalCorrectForTrophy(){
		SharedPreferences pref = this.getSharedPreferences("COM_VALBENOR_OSOMATSUSAN", Context.MODE_PRIVATE);
		int totalCorrect = 0;
		switch(level){
		case 1:
			totalCorrect = pref.getInt("TOTALCORRECT1", 0);
			break;
		case 2:
			totalCorrect = pref.getInt("TOTALCORRECT2", 0);
			break;
		case 3:
			totalCorrect = pref.getInt("TOTALCORRECT3", 0);
			break;
		}
		if(totalCorrect >= 5 && totalCorrect < 10){
			// Each trophy is stored once and added to this run's list only when newly earned.
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "001", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "001", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "001");
			}
		}else if(totalCorrect >= 10 && totalCorrect < 20){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "002", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "002", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "002");
			}
		}else if(totalCorrect >= 20 && totalCorrect < 30){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "003", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "003", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "003");
			}
		}else if(totalCorrect >= 30 && totalCorrect < 40){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "004", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "004", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "004");
			}
		}else if(totalCorrect >= 40 && totalCorrect < 50){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "005", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "005", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "005");
			}
		}else if(totalCorrect >= 50 && totalCorrect < 60){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "006", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "006", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "006");
			}
		}else if(totalCorrect >= 60 && totalCorrect < 70){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "007", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "007", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "007");
			}
		}else if(totalCorrect >= 70 && totalCorrect < 80){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "008", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "008", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "008");
			}
		}else if(totalCorrect >= 80 && totalCorrect < 90){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "009", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "009", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "009");
			}
		}else if(totalCorrect >= 90 && totalCorrect < 100){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "010", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "010", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "010");
			}
		}else if(totalCorrect >= 100 && totalCorrect < 150){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "011", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "011", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "011");
			}
		}else if(totalCorrect >= 150 && totalCorrect < 200){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "012", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "012", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "012");
			}
		}else if(totalCorrect >= 200){
			if(!pref.getBoolean("TROPHY" + String.valueOf(level) + "013", false)){
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "013", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "013");
			}
		}
	}

    /**
     * Timer whose running state checkAnswer reads before stopping it.
     */
    private timerForTimer loopEngineForTimer = new timerForTimer();
}
