package com.valbenor.osomatsusan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class QuizActivity extends Activity{
	
	Button[] inputBoxes;		//入力選択用のボタン群
	Button[] inputtedBoxes;		//入力済用のボタン群
	
	ImageView answerImage;		//出力盤面用の正解・不正解マーク
	
	TextView[] answerBoxes;				//出力盤面用のTextView（配列）
	TextView[] answerBoxesOnlyBlank;	//出力盤面用のTextView（空白のみ）
	TextView tv_quiz;			//出題文用のTextView
	
	private ArrayList<Quiz> selectedQuizItems;			//選択された全問題リスト
	
	Quiz thisQuizItem; //今表示しているクイズ
	int inputCount; //入力文字数
	int answerBoxSize;
	int displaySizeWidth;

	TextView tv_time;
	
	int timeCount;
	int cnt_q;
	int sound_id_ok;
	int sound_id_ng;
	int sound_id_cursor;
	int sound_id_clear;
	int level;
	String mSoundStr;
	String finalAnswer;
	
	ArrayList<String> getTrophyList;
	
	public static int max_question= 0;
	String[][] quizListArrayFinal;
	String[][] quizListArrayTemp;
	SoundPool sp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//ActionBar削除
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//レイアウト設定
		setContentView(R.layout.activityquiz);
		answerImage = (ImageView)findViewById(R.id.marubatsu);
		
        //サウンドの素材読み込み
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC , 0);	//第一項目は同時に鳴らすことができる音の数。適宜変更。
		sound_id_ok = sp.load(QuizActivity.this, R.raw.ok,1);
		sound_id_ng = sp.load(QuizActivity.this, R.raw.ng,1);
		sound_id_cursor = sp.load(QuizActivity.this, R.raw.cursor, 1);
		sound_id_clear = sp.load(QuizActivity.this, R.raw.clear, 1);
		
		//効果音のＯＮ／ＯＦＦ
		SharedPreferences act_pref = getSharedPreferences("COM_VALBENOR_OSOMATSUSAN",Activity.MODE_PRIVATE);
		// A missing setting reads as "" and leaves sounds off. Only "ON" plays them.
		mSoundStr = act_pref.getString("SOUND", "");

		// ディスプレイサイズを取得し、answerBoxをそのサイズに合わせる。
		checkDisplaySize();
        //各問題を取得する。
		initQuizData();
		
		//現在のクイズを取得／表示　お題を取得／表示
		tv_quiz = (TextView)findViewById(R.id.textview_quiz);
        // This must run after initQuizData, which sets cnt_q and the quiz list.
        setupCurrentQuizDisplay();
        
        //解答用ボックスを表示
    	setupAnswerBox();
    	
        //入力用ボックスを表示
    	setupInputBox();
    	
    	//時間目安
    	startTimer();
	}
    
	//時間はじめ
	public void startTimer(){
    	tv_time = (TextView)findViewById(R.id.textview_time);
    	timeCount = 30;		//問題タイマー
    	tv_time.setText("残り"+Integer.toString(timeCount)+"秒");
    	loopEngineForTimer.start();
    	loopEngineForComment.start();
	}

	@Override
	public void onPause(){
        super.onPause();
        sp.release(); //音出力用のSoundPoolインスタンスをリリース
	}
    
	
	//画面を閉じる
	public void switchFinish(View v){
		
		finish();
	}
	
	public void checkDisplaySize(){
		//ディスプレイサイズをチェックしてAnswerBoxのサイズを決める。
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		displaySizeWidth = disp.getHeight();
		// Ten boxes fill the width, e.g. 1080 px wide gives 108 px boxes.
		answerBoxSize = disp.getWidth() / 10;
	}
	public void initQuizArray(){
		switch(GlobalData.sLevel){
		case 0:
			max_question = quizListArray1.length;
			quizListArrayFinal = quizListArray1;
			break;
		
		case 1:
			max_question = quizListArray2.length;
			quizListArrayFinal = quizListArray2;
			break;
			
		case 2:
			max_question = quizListArray3.length;
			quizListArrayFinal = quizListArray3;
			break;
			
		case 3:
			//全レベルから選択する場合
			quizListArrayTemp = new String[quizListArray1.length+quizListArray2.length+quizListArray3.length][7];
			System.arraycopy(quizListArray1, 0, quizListArrayTemp, 0, quizListArray1.length);
			System.arraycopy(quizListArray2, 0, quizListArrayTemp, quizListArray1.length, quizListArray2.length);
			System.arraycopy(quizListArray3, 0, quizListArrayTemp, quizListArray1.length+quizListArray2.length, quizListArray3.length);
			max_question = quizListArrayTemp.length;
			quizListArrayFinal = quizListArrayTemp;
			break;
			
		default:
			max_question = quizListArray1.length;
			quizListArrayFinal = quizListArray1;
			break;
		}
	}
	
	public void setupQuizData(){
		
        //作成するアプリ内の問題設定セット
        selectedQuizItems = new ArrayList<Quiz>();
        getTrophyList = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            Quiz quizData = new Quiz();
            // Columns 0-6: number, level, question, answer display, box pattern, answer text,
            // extra input characters.
            quizData.setNumber(quizListArrayFinal[GlobalData.sArrayQuiz[i]][0]);
            quizData.setLevel(quizListArrayFinal[GlobalData.sArrayQuiz[i]][1]);
            quizData.setQuestion(quizListArrayFinal[GlobalData.sArrayQuiz[i]][2]);
            quizData.setAnswerDispText(quizListArrayFinal[GlobalData.sArrayQuiz[i]][3]);
            quizData.setOutputBoxText(quizListArrayFinal[GlobalData.sArrayQuiz[i]][4]);
            quizData.setOutputAnswerText(quizListArrayFinal[GlobalData.sArrayQuiz[i]][5]);
            quizData.setInputCharList(quizListArrayFinal[GlobalData.sArrayQuiz[i]][6]);
            
            //入力文字番号のシャッフル（重複した番号が出たら、その位置から取り直す）
            int[] randomArray = new int[(quizData.getOutputAnswerText() + quizData.getInputCharList()).length()];
        	Random rand = new Random();
        	int x = 0;
        	// Rejection shuffle. The inner loop finds the first slot holding x. If that slot is j,
        	// x is new and the outer loop moves on. Otherwise j rewinds to that earlier slot and
        	// the outer j++ redraws every slot after it. The result is a permutation of 0..n-1, so
        	// each character is used exactly once.
        	for(int j = 0; j < randomArray.length; j++){
        		randomArray[j] = rand.nextInt(randomArray.length);
        		x = randomArray[j];
        		
                for (j = 0; j < randomArray.length; j++) {
        			if(randomArray[j] == x) break;
        		}
        	}
        		
        	//シャッフルされた番号の順次文字列を作成
            String wkFinalStr = "";
            quizData.setInputCharRandomList("");
        	String wkStr = quizData.getOutputAnswerText() + quizData.getInputCharList();
        	for (int j = 0; j < randomArray.length; j++) {
        		wkFinalStr += wkStr.substring(randomArray[j], randomArray[j]+1);
        	}
        	quizData.setInputCharRandomList(wkFinalStr);
        	
        	//10問分まとめる
            selectedQuizItems.add(quizData);
        }
	}
	
	public void initQuizData(){
		//最初の場合
		if(GlobalData.sCurrentNumber==1){
			initQuizArray();
	        
	        //10問をランダムでセット
			SharedPreferences pref = getSharedPreferences("outQuizNumber",Activity.MODE_PRIVATE);
			SharedPreferences.Editor e = pref.edit();
			
			//プレイ回数カウント　4回目でリセット
			int add = pref.getInt("playCount", 0);
			// On the fourth play, clear() also removes playCount, so counting restarts at 0. This
			// clear is committed before the markers below, so the numbers picked this round stay
			// marked.
			if (add >= 3) {
				pref.edit().clear().commit();
			} else {
				add += 1;
				e.putInt("playCount", add).commit();
			}
			
			//ランダム出題問題を取得×１０回
	        int x = 0;
	        Random rand = new Random();
	        for (int i = 0; i < 10; i++) {
	        	//出題済の番号をPrefで保持　trueの場合再度ランダムな乱数取得
	        	GlobalData.sArrayQuiz[i] = rand.nextInt(max_question);
	        	x = GlobalData.sArrayQuiz[i];
	        	// A number marked true in the prefs was used in an earlier play and is redrawn via
	        	// i--. Otherwise the inner loop rewinds i to the first copy of x, as in the
	        	// shuffle in setupQuizData, so the ten picks end up distinct.
	        	if(pref.getBoolean(String.valueOf(GlobalData.sArrayQuiz[i]), false) == false){
	        		//重複した番号が出たら、その位置から取り直す
	        		for(i = 0; i < 10; i++){
	                	if(GlobalData.sArrayQuiz[i] == x) break;
	                }
	        	}else{
	        		i--;
	        	}
	        }
		        
        	// Marks this round's picks under their index as the key. These keys do not collide
        	// with "playCount" in the same file.
        	for (int j = 0; j < 10; j++) {
        		e.putBoolean(String.valueOf(GlobalData.sArrayQuiz[j]), true);
        	}
        	//コミット
        	e.commit();
	        
	        //1問目を表示
	        cnt_q = 0;
			setupQuizData();
		}else{
			//2問目以降の場合
	        cnt_q = GlobalData.sCurrentNumber -1;
		}
	}
	
	public void setupCurrentQuizDisplay(){
		TextView tv_number = (TextView)findViewById(R.id.textview_number);
		tv_number.setText("第"+Integer.toString(GlobalData.sCurrentNumber)+"問");
        TextView tv_level = (TextView)findViewById(R
        		.id.textview_level);
        thisQuizItem = selectedQuizItems.get(cnt_q);
        
        // Level codes "01"-"03" map to 1-3. Any other code gives 0.
        if(thisQuizItem.getLevel().equals("01")){
        	tv_level.setText("初級");
        	level=1;
        }else if(thisQuizItem.getLevel().equals("02")){
        	tv_level.setText("中級");
        	level=2;
        }else if(thisQuizItem.getLevel().equals("03")){
        	tv_level.setText("上級");
        	level=3;
        }else{
        	tv_level.setText("不明");
        	level=0;
        }
        
        //回答文字配列用カウンタ
        inputCount = 0;
        finalAnswer = "";
        data = thisQuizItem.getQuestion().toCharArray();
        
        //コメント用カウンタ
        commentCount = 0;
        put_text ="";

        //入力用領域初期化　Check済○を消去
        answerImage.setImageResource(0);

        }

	
	public void updateTimer(){
		tv_time.setText("残り"+Integer.toString(timeCount)+"秒");
		// Shows the count first, then decrements. Starting at 30, the display runs 30..0 and
		// time-up fires on the 31st tick.
		if(timeCount <= 0){
			//時間制限きらせるとタイムアップ！
			loopEngineForTimer.stop();
			checkAnswer((ImageButton)findViewById(R.id.next));
		}else{
			//時間減らす
			timeCount--;
		}
	}
	
	int commentCount = 0;
	String put_word = "";
	String put_text = "";
	char[] data;
	
	public void updateComment(){
        int arr_num = data.length;

        // data is set in setupCurrentQuizDisplay, which onCreate runs before startTimer.
        if(commentCount < arr_num){
        	put_word = String.valueOf(data[commentCount]);
        	put_text +=  put_word;
        	tv_quiz.setText(put_text);
        	commentCount++;
        }else{
        	loopEngineForComment.stop();
        }
	}
	
	
	class timerForTimer extends Handler{

		private boolean isUpdate;

		/**
		 * The first tick runs at once by calling handleMessage directly. Later ticks come every
		 * second.
		 */
		public void start(){
			this.isUpdate = true;
			this.handleMessage(new Message());
		}
		/**
		 * stop() only clears the flag. A tick already queued still runs, then ends the loop.
		 */
		public void stop(){
			this.isUpdate = false;
		}
		@Override
		public void handleMessage(Message msg) {
			// Dropping any queued tick keeps a single chain running even if start() is called
			// twice.
			this.removeMessages(0);
			if(isUpdate){
				updateTimer();
				sendMessageDelayed(this.obtainMessage(0), 1000);
			}
		}
	}

	private timerForTimer loopEngineForTimer = new timerForTimer();
	
	class timerForComment extends Handler{

		private boolean isUpdate;

		public void start(){
			this.isUpdate = true;
			this.handleMessage(new Message());
		}
		public void stop(){
			this.isUpdate = false;
		}
		@Override
		public void handleMessage(Message msg) {
			this.removeMessages(0);
			if(isUpdate){
				updateComment();
				// About 60 ms per character for the typewriter effect on the question text.
				sendMessageDelayed(this.obtainMessage(0), 60);
			}
		}
	}
	
	private timerForComment loopEngineForComment = new timerForComment();
	
	public void setupAnswerBox(){
		
		//配列をdynamicに設定してみる
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.answerarea);
		// Only the first question starts with an empty area. Later ones clear the previous boxes.
		if(cnt_q!=0){
			linearLayout.removeAllViews();
		}
		
		String wkStr = thisQuizItem.getOutputBoxText();
		answerBoxes = new TextView[wkStr.length()];
		
		// The blank count is the number of '*' in the pattern, found as the length difference
		// after removing them.
		answerBoxesOnlyBlank = new TextView[wkStr.length() - wkStr.replaceAll("\\*", "").length()];
		inputtedBoxes = new Button[wkStr.length() - wkStr.replaceAll("\\*", "").length()];
        for (int j = 0; j < inputtedBoxes.length; j++) {
        	inputtedBoxes[j] = new Button(this);
        }
		
        int j = 0;
		for (int i = 0; i < wkStr.length(); i++) {
	        // answerの設定
			answerBoxes[i] = new TextView(this);
			
			if (wkStr.substring(i, i+1).equals("*")) {
				// 空白の設定
				answerBoxes[i].setText("　");
				answerBoxes[i].setBackgroundResource(R.drawable.answerboxborder);
				
				answerBoxesOnlyBlank[j] = new TextView(this);
				// The same TextView is held in both arrays, so writing a blank here updates the
				// visible box.
				answerBoxesOnlyBlank[j++] = answerBoxes[i];
			} else {
		        //キャラの設定
				answerBoxes[i].setText(wkStr.substring(i, i+1));
			}

	        answerBoxes[i].setTextColor(Color.WHITE);
	        answerBoxes[i].setTextSize(22);
	        answerBoxes[i].setShadowLayer(0.1f, 1.0f, 2.0f, Color.BLACK);
	        answerBoxes[i].setTypeface(Typeface.DEFAULT_BOLD);
	        answerBoxes[i].setGravity(Gravity.CENTER);
	        answerBoxes[i].setWidth(answerBoxSize);
	        answerBoxes[i].setHeight(answerBoxSize);
			
			//画面のセット
			linearLayout.addView(answerBoxes[i]);
		}
		
	}

	
	private View.OnClickListener inputButtonOnClickListener =
			new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Ignores taps once every blank is filled.
				if(answerBoxesOnlyBlank.length==inputCount)return;
				
		        if(mSoundStr.equals("ON")){
		        sp.play(sound_id_cursor, 1.0f, 1.0f, 0, 0, 1.0f);
		        }
		        Button bt_inputbox = (Button)v;
		        bt_inputbox.setEnabled(false);
		        bt_inputbox.setBackgroundResource(R.drawable.button_on);
		        bt_inputbox.setTextColor(Color.GRAY);
		        // inputCount is the index of the next blank to fill, so the answer builds up in
		        // tap order.
		        inputtedBoxes[inputCount] = bt_inputbox;
		        TextView tv_answerbox = answerBoxesOnlyBlank[inputCount++];
		        tv_answerbox.setText(bt_inputbox.getText());
		        finalAnswer += bt_inputbox.getText();
		        // After the last blank, every input button is greyed. Further taps are stopped by
		        // the check above.
		        if(answerBoxesOnlyBlank.length==inputCount){
			        for(int i=0;i<inputBoxes.length;i++){
					     Button bt_inputboxfin = inputBoxes[i];
					     bt_inputboxfin.setBackgroundResource(R.drawable.button_on);
					     bt_inputboxfin.setTextColor(Color.GRAY);
			        }
		        }
		        return;
			}
	};
		
	public void setupInputBox(){
		
		//3つの行に分けて配置し、ダイナミックに配置する
		LinearLayout linearLayout1 = (LinearLayout)findViewById(R.id.inputarea1);
		LinearLayout linearLayout2 = (LinearLayout)findViewById(R.id.inputarea2);
		LinearLayout linearLayout3 = (LinearLayout)findViewById(R.id.inputarea3);
		if(cnt_q!=0){
			linearLayout1.removeAllViews();
			linearLayout2.removeAllViews();
			linearLayout3.removeAllViews();
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		
		String wkStr = thisQuizItem.getInputCharRandomList();
		
		inputBoxes = new Button[wkStr.length()];
		int j = 0;
		for (int i = 0; i < wkStr.length(); i++) {
			
	        //キャラがランダムに入力された一覧からいずれかを設定
			inputBoxes[i] = new Button(this);
			inputBoxes[i].setText(wkStr.substring(i, i+1));
			inputBoxes[i].setTag(String.valueOf(i));
	        inputBoxes[i].setTextColor(Color.WHITE);
	        inputBoxes[i].setTextSize(25f);
	        inputBoxes[i].setShadowLayer(0.1f, 1.0f, 2.0f, Color.BLACK);
	        inputBoxes[i].setBackgroundResource(R.drawable.button_change);
	        inputBoxes[i].setTypeface(Typeface.DEFAULT_BOLD);
	        inputBoxes[i].setGravity(Gravity.CENTER);
	        inputBoxes[i].setLayoutParams(params);
	        
	        //リスナーの設定
	        inputBoxes[i].setOnClickListener(inputButtonOnClickListener);
	        
			//各ラインに文字を設定
	        if(i>=0 && i<=4){
		        linearLayout1.addView(inputBoxes[i]);
	        }else if(i>=5 && i<=9){
	        	linearLayout2.addView(inputBoxes[i]);
	        }else{
	        	linearLayout3.addView(inputBoxes[i]);
	        }
	        j = i;
		}

		//無駄ボタンを設定
		j++;
		for(; j < 15; j++){
			Button bt_inputbox = new Button(this);
			bt_inputbox.setBackgroundResource(R.drawable.button_on);
			bt_inputbox.setLayoutParams(params);
			if(j>=0 && j<=4){
		        linearLayout1.addView(bt_inputbox);
	        }else if(j>=5 && j<=9){
	        	linearLayout2.addView(bt_inputbox);
	        }else{
	        	linearLayout3.addView(bt_inputbox);
	        }
		}
	}

	public void clearAllChar(View v){
		if(inputCount >0){
	        if(mSoundStr.equals("ON")){
		        sp.play(sound_id_clear, 1.0f, 1.0f, 0, 0, 1.0f);
	        }

			// Only the blanks filled so far are reset. Every input button is re-enabled.
			for(int i=0;i<inputCount;i++){
				answerBoxesOnlyBlank[i].setText(" ");
			}

	        for(int i=0;i<inputBoxes.length;i++){
			 Button bt_inputbox = inputBoxes[i];
			 bt_inputbox.setEnabled(true);
		     bt_inputbox.setBackgroundResource(R.drawable.button_change);
		     bt_inputbox.setTextColor(Color.WHITE);
	        }
	        inputCount = 0;
	        finalAnswer = "";
		}
	}
}
