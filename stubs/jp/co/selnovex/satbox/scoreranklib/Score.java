/*
 * Stand-in for the maker's ranking-server client library (scoreranklib), which can't be had.
 * One entry of a ranking board: a player's name and score.
 */
package jp.co.selnovex.satbox.scoreranklib;

public class Score {

	private final String name;
	private final int score;

	Score(String name, int score) {
		this.name = name;
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public int getScore() {
		return score;
	}
}
