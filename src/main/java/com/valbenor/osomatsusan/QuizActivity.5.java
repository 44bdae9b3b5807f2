package com.valbenor.osomatsusan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import java.util.ArrayList;

/**
 * Both timers are inner Handlers that hold the activity, so the timer must be stopped before the
 * activity finishes.
 */
@SuppressLint("HandlerLeak")
public class QuizActivity extends Activity {

	private timerForTimer loopEngineForTimer = new timerForTimer();					
	/**
	 * This is compared against the 25, 20, 15, 10 and 5 thresholds in checkRemainingTimeForTrophy.
	 */
	int timeCount;													
	
	/**
	 * The level selects the level-specific preference keys, 1 to 3.
	 */
	int level;																
	/**
	 * Keys of trophies earned during this session are appended here. The list must not be null
	 * before any check runs.
	 */
	ArrayList<String> getTrophyList;												///< 取得済みトロフィーリスト
	
	public void checkChainCorrectForTrophy() {
		// Every trophy method must use this file name, or it will read and write a separate store.
		// commit() writes synchronously before the next check.
		SharedPreferences pref = getSharedPreferences("COM_VALBENOR_OSOMATSUSAN", MODE_PRIVATE);
		int chainCorrect = 0;
		// Any level other than 1 to 3 leaves chainCorrect at 0, which matches no band, so nothing
		// is awarded.
		switch (level) {
		case 1:
			chainCorrect = pref.getInt("CHAINCORRECT1", 0);
			break;
		case 2:
			chainCorrect = pref.getInt("CHAINCORRECT2", 0);
			break;
		case 3:
			chainCorrect = pref.getInt("CHAINCORRECT3", 0);
			break;
		}
		
		// Only the trophy for the band the current count falls in is checked, and lower bands are
		// not back-filled. For example, a count of 23 at level 2 checks only "TROPHY2016".
		if (chainCorrect >= 5 && chainCorrect < 10) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "014", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "014", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "014");
			}
		} else if (chainCorrect >= 10 && chainCorrect < 20) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "015", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "015", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "015");
			}
		} else if (chainCorrect >= 20 && chainCorrect < 30) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "016", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "016", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "016");
			}
		} else if (chainCorrect >= 30 && chainCorrect < 40) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "017", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "017", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "017");
			}
		} else if (chainCorrect >= 40 && chainCorrect < 50) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "018", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "018", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "018");
			}
		} else if (chainCorrect >= 50 && chainCorrect < 60) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "019", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "019", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "019");
			}
		} else if (chainCorrect >= 60 && chainCorrect < 70) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "020", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "020", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "020");
			}
		} else if (chainCorrect >= 70 && chainCorrect < 80) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "021", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "021", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "021");
			}
		} else if (chainCorrect >= 80 && chainCorrect < 90) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "022", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "022", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "022");
			}
		} else if (chainCorrect >= 90 && chainCorrect < 100) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "023", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "023", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "023");
			}
		} else if (chainCorrect >= 100) {
			if (pref.getBoolean("TROPHY" + String.valueOf(level) + "024", false) == false) {
				pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "024", true).commit();
				getTrophyList.add("TROPHY" + String.valueOf(level) + "024");
			}
		}
	}
	
	public void checkRemainingTimeForTrophy() {
		SharedPreferences pref = getSharedPreferences("COM_VALBENOR_OSOMATSUSAN", MODE_PRIVATE);
		int chainCount;
		// Below 5 nothing runs, so no counter is raised or reset.
		if (timeCount >= 25) {
			// Counting stops for a band once all three of its trophies are held: the counter is
			// not raised and the other bands are not reset.
			if ((pref.getBoolean("TROPHY" + String.valueOf(level) + "025", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "030", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "035", false) == false)) {
				chainCount = pref.getInt("TIMECHAIN1LV" + String.valueOf(level), 0);
				chainCount++;
				pref.edit().putInt("TIMECHAIN1LV" + String.valueOf(level), chainCount).commit();
				pref.edit().putInt("TIMECHAIN2LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN3LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN4LV" + String.valueOf(level), 0).commit();				
				pref.edit().putInt("TIMECHAIN5LV" + String.valueOf(level), 0).commit();				
				// Each time band keeps its own chain counter, and an answer in one band resets the
				// other four, so a chain counts only consecutive answers in the same band. Band n
				// (1 for 25 and up through 5 for 5 to 9) awards suffix 024+n at 3, 029+n at 5 and
				// 034+n at 10. For example, the fifth answer in a row with timeCount 17 at level 2
				// earns "TROPHY2032".
				switch (chainCount) {
				case 3:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "025", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "025", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "025");
					}
					break;
				case 5:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "030", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "030", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "030");
					}
					break;
				case 10:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "035", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "035", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "035");
					}
					break;
				// The match is exact, so counts between the steps or past 10 award nothing, and
				// earning a trophy never resets the counter.
				default:
					break;
				}
			}
		} else if (timeCount >= 20) {
			if ((pref.getBoolean("TROPHY" + String.valueOf(level) + "026", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "031", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "036", false) == false)) {
				chainCount = pref.getInt("TIMECHAIN2LV" + String.valueOf(level), 0);
				chainCount++;
				pref.edit().putInt("TIMECHAIN2LV" + String.valueOf(level), chainCount).commit();
				pref.edit().putInt("TIMECHAIN1LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN3LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN4LV" + String.valueOf(level), 0).commit();				
				pref.edit().putInt("TIMECHAIN5LV" + String.valueOf(level), 0).commit();				
				switch (chainCount) {
				case 3:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "026", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "026", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "026");
					}
					break;
				case 5:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "031", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "031", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "031");
					}
					break;
				case 10:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "036", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "036", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "036");
					}
					break;
				default:
					break;
				}
			}
		} else if (timeCount >= 15) {
			if ((pref.getBoolean("TROPHY" + String.valueOf(level) + "027", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "032", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "037", false) == false)) {
				chainCount = pref.getInt("TIMECHAIN3LV" + String.valueOf(level), 0);
				chainCount++;
				pref.edit().putInt("TIMECHAIN3LV" + String.valueOf(level), chainCount).commit();
				pref.edit().putInt("TIMECHAIN1LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN2LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN4LV" + String.valueOf(level), 0).commit();				
				pref.edit().putInt("TIMECHAIN5LV" + String.valueOf(level), 0).commit();				
				switch (chainCount) {
				case 3:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "027", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "027", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "027");
					}
					break;
				case 5:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "032", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "032", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "032");
					}
					break;
				case 10:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "037", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "037", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "037");
					}
					break;
				default:
					break;
				}
			}
		} else if (timeCount >= 10) {
			if ((pref.getBoolean("TROPHY" + String.valueOf(level) + "028", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "033", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "038", false) == false)) {
				chainCount = pref.getInt("TIMECHAIN4LV" + String.valueOf(level), 0);
				chainCount++;
				pref.edit().putInt("TIMECHAIN4LV" + String.valueOf(level), chainCount).commit();
				pref.edit().putInt("TIMECHAIN1LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN2LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN3LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN5LV" + String.valueOf(level), 0).commit();				
				switch (chainCount) {
				case 3:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "028", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "028", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "028");
					}
					break;
				case 5:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "033", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "033", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "033");
					}
					break;
				case 10:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "038", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "038", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "038");
					}
					break;
				default:
					break;
				}
			}
		} else if (timeCount >= 5) {			
			if ((pref.getBoolean("TROPHY" + String.valueOf(level) + "029", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "034", false) == false)
					|| (pref.getBoolean("TROPHY" + String.valueOf(level) + "039", false) == false)) {
				chainCount = pref.getInt("TIMECHAIN5LV" + String.valueOf(level), 0);
				chainCount++;
				pref.edit().putInt("TIMECHAIN5LV" + String.valueOf(level), chainCount).commit();
				pref.edit().putInt("TIMECHAIN1LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN2LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN3LV" + String.valueOf(level), 0).commit();
				pref.edit().putInt("TIMECHAIN4LV" + String.valueOf(level), 0).commit();				
				switch (chainCount) {
				case 3:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "029", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "029", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "029");
					}
					break;
				case 5:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "034", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "034", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "034");
					}
					break;
				case 10:
					if (pref.getBoolean("TROPHY" + String.valueOf(level) + "039", false) == false) {
						pref.edit().putBoolean("TROPHY" + String.valueOf(level) + "039", true).commit();
						getTrophyList.add("TROPHY" + String.valueOf(level) + "039");
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
	public void checkCompleteQuizForTrophy() {
		SharedPreferences pref = getSharedPreferences("COM_VALBENOR_OSOMATSUSAN", MODE_PRIVATE);
		Boolean updateFlag = false;
		if (level == 1) {
			if (pref.getBoolean("TROPHY1040", false) == false) {
				updateFlag = true;
				// Column 0 of each row is a preference flag and column 1 is a level tag. The
				// trophy is given only when every row tagged "01" has its flag set. Rows with
				// other tags are ignored, and if no row carries the tag the trophy is given at
				// once.
				for (int i = 0; i < quizListArray1.length; i++) {
					if (pref.getBoolean(quizListArray1[i][0], false) == false) {
						if (quizListArray1[i][1].equals("01")) {
							updateFlag = false;
							break;
						}
					}
				}
				if (updateFlag) {
					pref.edit().putBoolean("TROPHY1040", true).commit();
					getTrophyList.add("TROPHY1040");
				}
			}
		} else if (level == 2) {
			if (pref.getBoolean("TROPHY2040", false) == false) {
				updateFlag = true;
				for (int i = 0; i < quizListArray2.length; i++) {
					if (pref.getBoolean(quizListArray2[i][0], false) == false) {
						if (quizListArray2[i][1].equals("02")) {
							updateFlag = false;
							break;
						}
					}
				}
				if (updateFlag) {
					pref.edit().putBoolean("TROPHY2040", true).commit();
					getTrophyList.add("TROPHY2040");
				}
			}
		} else if (level == 3) {
			if (pref.getBoolean("TROPHY3040", false) == false) {
				updateFlag = true;
				for (int i = 0; i < quizListArray3.length; i++) {
					if (pref.getBoolean(quizListArray3[i][0], false) == false) {
						if (quizListArray3[i][1].equals("03")) {
							updateFlag = false;
							break;
						}
					}
				}
				if (updateFlag) {
					pref.edit().putBoolean("TROPHY3040", true).commit();
					getTrophyList.add("TROPHY3040");
				}
			}
		}
	}
	
	public void goNextQuiz() {
		initQuizData();
		setupCurrentQuizDisplay();
		setupAnswerBox();
		setupInputBox();
		// The timer starts last, after the new quiz has been set up and shown.
		startTimer();
	}
	
	public void backActivity(View v) {
		// As with the back key, ticks are stopped before the activity closes.
		loopEngineForTimer.stop();
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed on key down, so onKeyDown never receives it. All other keys
		// pass through to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// The timer is stopped before finish() so that updateTimer() does not keep ticking
				// after the screen closes.
				loopEngineForTimer.stop();
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	// Calls updateTimer() once a second while running
	class timerForTimer extends Handler {
		private boolean isUpdate;
		public void start() {
			isUpdate = true;
			// The first tick runs at once on the calling thread, and later ticks follow every 1000
			// ms.
			handleMessage(new Message());
		}
		public void stop() {
			// A tick that is already queued still arrives, but it sees isUpdate false and neither
			// updates nor requeues.
			isUpdate = false;
		}
		@Override
		public void handleMessage(Message msg) {
			// This keeps at most one tick queued, so calling start() again does not double the
			// rate.
			removeMessages(0);
			if (isUpdate) {
				updateTimer();
				sendMessageDelayed(obtainMessage(0), 1000);
			}
		}
	}
	// Calls updateComment() every 60 ms while running
	class timerForComment extends Handler {
		private boolean isUpdate;
		public void start() {
			isUpdate = true;
			handleMessage(new Message());
		}
		public void stop() {
			isUpdate = false;
		}
		@Override
		public void handleMessage(Message msg) {
			removeMessages(0);
			if (isUpdate) {
				updateComment();
				// Ticks come every 60 ms. Stopping works the same way as in timerForTimer.
				sendMessageDelayed(obtainMessage(0), 60);
			}
		}
	}
}
