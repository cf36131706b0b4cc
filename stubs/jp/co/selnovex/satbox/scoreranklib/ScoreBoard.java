/*
 * Stand-in for the maker's ranking server, which can't be had: each game kind's board is kept in
 * a private SharedPreferences file of the calling activity ("count", then "name<i>" and
 * "score<i>" for each entry in the order they were registered).
 */
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

class ScoreBoard {

	private ScoreBoard() {
	}

	private static SharedPreferences open(Activity activity, int kind) {
		return activity.getSharedPreferences("scoreranklib_board_" + kind, Context.MODE_PRIVATE);
	}

	/** Every entry of the board; a value of the wrong type throws ClassCastException. */
	static List<Score> read(Activity activity, int kind) {
		SharedPreferences board = open(activity, kind);
		int count = board.getInt("count", 0);
		List<Score> scores = new ArrayList<Score>();
		for (int i = 0; i < count; i++) {
			scores.add(new Score(board.getString("name" + i, ""), board.getInt("score" + i, 0)));
		}
		return scores;
	}

	/** Appends an entry; false when the board could not be written. */
	static boolean add(Activity activity, int kind, Score score) {
		SharedPreferences board = open(activity, kind);
		int count = board.getInt("count", 0);
		return board.edit()
				.putString("name" + count, score.getName())
				.putInt("score" + count, score.getScore())
				.putInt("count", count + 1)
				.commit();
	}

	/** Reports the result to the listener on the UI thread of the activity. */
	static void finish(Activity activity, final HttpCommunicationListener listener, final boolean result) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onFinish(result);
			}
		});
	}
}
