/*
 * Stand-in for the maker's ranking-server client library (scoreranklib), which can't be had.
 * Registers a score on the board of one game kind kept by ScoreBoard on this device.
 */
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

public class RegistScoreController {

	private final int kind;
	private final int score;
	private final String name;
	private Activity activity;
	private HttpCommunicationListener listener;

	public RegistScoreController(int kind, int score, String name) {
		this.kind = kind;
		this.score = score;
		this.name = name;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		this.listener = listener;
	}

	public void registScore() {
		boolean result;
		try {
			result = ScoreBoard.add(activity, kind, new Score(name, score));
		} catch (ClassCastException e) {
			result = false;
		}
		ScoreBoard.finish(activity, listener, result);
	}
}
