package jp.maru.scorecenter;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ScoreCenter online ranking service, which cannot be had here. It holds only
 * the members that the app calls. There is no server: the scores posted to each board are kept
 * in memory, and show(board) logs that board's scores, best first.
 */
public class ScoreCenter {

	private static final String TAG = "ScoreCenter";
	private static final ScoreCenter INSTANCE = new ScoreCenter();

	private final Map<String, List<Long>> boards = new HashMap<String, List<Long>>();
	private boolean logEnable;

	public static ScoreCenter getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	public void setLogEnable(boolean enable) {
		logEnable = enable;
	}

	public void setKeepViewCacheEnable(boolean enable) {
	}

	public void hello() {
		if (logEnable) {
			Log.d(TAG, "hello");
		}
	}

	public synchronized void postScore(String board, String score) {
		List<Long> scores = boards.get(board);
		if (scores == null) {
			scores = new ArrayList<Long>();
			boards.put(board, scores);
		}
		scores.add(Long.parseLong(score));
		if (logEnable) {
			Log.d(TAG, "postScore " + board + " " + score);
		}
	}

	public synchronized void show(String board) {
		List<Long> scores = boards.containsKey(board) ? new ArrayList<Long>(boards.get(board)) : new ArrayList<Long>();
		Collections.sort(scores, Collections.reverseOrder());
		Log.i(TAG, board + ": " + scores);
	}
}
