/*
 * Stand-in for the maker's ranking-server client library (scoreranklib), which can't be had.
 * Told when a request to the ranking board has ended.
 */
package jp.co.selnovex.satbox.scoreranklib;

public interface HttpCommunicationListener {

	void onFinish(boolean result);
}
