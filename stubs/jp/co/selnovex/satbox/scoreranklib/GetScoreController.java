/*
 * Stand-in for the maker's ranking-server client library (scoreranklib), which can't be had.
 * Fetches the board of one game kind kept by ScoreBoard on this device, best first (lowest first
 * when reversed), cut to the first n entries.
 */
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetScoreController {

	private final int kind;
	private Activity activity;
	private int rank = Integer.MAX_VALUE;
	private boolean reverse;
	private HttpCommunicationListener listener;
	private List<Score> highScoreList;

	public GetScoreController(int kind) {
		this.kind = kind;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		this.listener = listener;
	}

	public void getHighScore() {
		boolean result;
		try {
			List<Score> board = ScoreBoard.read(activity, kind);
			Collections.sort(board, new Comparator<Score>() {
				@Override
				public int compare(Score o1, Score o2) {
					return reverse ? Integer.compare(o1.getScore(), o2.getScore())
							: Integer.compare(o2.getScore(), o1.getScore());
				}
			});
			highScoreList = board.subList(0, Math.min(rank, board.size()));
			result = true;
		} catch (ClassCastException e) {
			result = false;
		}
		ScoreBoard.finish(activity, listener, result);
	}

	public List<Score> getHighScoreList() {
		return highScoreList;
	}
}
