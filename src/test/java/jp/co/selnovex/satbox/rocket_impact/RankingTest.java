/*
 * Checks GameOver for stage and endless runs, the local top ten kept in the "prefkey" preferences
 * and shown by Rank, and the world ranking that RegistScoreController keeps and Rank2 lists. Every
 * GameOver is started with the extras Ninjya gives; an endless GameOver is expected to store its
 * score as it opens, which later ranking checks rely on. Rows are read back through the adapter's
 * own getView and joined with "|".
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

import static jp.co.selnovex.satbox.rocket_impact.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class RankingTest {

    /**
     * This only matches the shape year/month/day hour:minute:second, each field padded with zeros.
     */
    private static final String DATE = "\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}";

    /** GameOver with the extras Ninjya gives at the end of a run. */
    private static GameOver gameOver(int score, boolean endless) {
        // MapNo 2 and StageNo 13 let the stage buttons be checked for the values they pass on.
        return start(GameOver.class, new Intent(RuntimeEnvironment.getApplication(), GameOver.class)
                .putExtra("SCORE", score).putExtra("MapNo", 2).putExtra("StageNo", 13).putExtra("ENDLESS", endless));
    }

    private static int digit(GameOver over, int id) {
        // Reads the resource id of the drawable behind a view, which tells which digit image is
        // shown.
        return shadowOf(over.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The four texts of a ranking row as RankAdapter fills it. */
    private static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtRankNo)).getText() + "|" + ((TextView) row.findViewById(R.id.txtItem1)).getText()
                + "|" + ((TextView) row.findViewById(R.id.txtItem21)).getText() + "|" + ((TextView) row.findViewById(R.id.txtItem22)).getText();
    }

    @Test
    public void aStageRunEndsWithStageSelectAndTitleButtons() {
        GameOver over = gameOver(0, false);
        // A stage run hides score entry and retry, and shows no score digits.
        assertEquals(View.GONE, over.findViewById(R.id.end_bt_score).getVisibility());
        assertEquals(View.GONE, over.findViewById(R.id.end_bt_retry).getVisibility());
        assertEquals(View.INVISIBLE, over.findViewById(R.id.score_01).getVisibility());
        over.findViewById(R.id.end_bt_stage).performClick();
        Intent select = opened(over, StageSelect.class);
        assertEquals(2, select.getIntExtra("MapNo", -1));
        // Going back to stage select after a game over opens no new stage, so NextMap is 0.
        assertEquals(0, select.getIntExtra("NextMap", -1));
        assertTrue(over.isFinishing());

        GameOver again = gameOver(0, false);
        again.findViewById(R.id.end_bt_end).performClick();
        opened(again, Title.class);
        // BACK must also close GameOver, as back asserts.
        back(gameOver(0, false));
    }

    @Test
    public void anEndlessRunShowsItsScoreAndRetriesEndless() {
        GameOver over = gameOver(305, true);
        assertEquals(View.GONE, over.findViewById(R.id.end_bt_stage).getVisibility());
        // For 305 the digits run from the ones upward: score_01 is 5, score_02 is 0, score_03 is
        // 3. The zero between them stays visible, while score_04, above the highest digit, is
        // hidden.
        assertEquals(R.drawable.num_5, digit(over, R.id.score_01));
        assertEquals(R.drawable.num_0, digit(over, R.id.score_02));
        assertEquals(R.drawable.num_3, digit(over, R.id.score_03));
        assertEquals(View.VISIBLE, over.findViewById(R.id.score_03).getVisibility());
        assertEquals(View.INVISIBLE, over.findViewById(R.id.score_04).getVisibility());

        over.findViewById(R.id.end_bt_retry).performClick();
        Intent retry = opened(over, Ninjya.class);
        assertTrue(retry.getBooleanExtra("Endless", false));
        assertEquals(1, retry.getIntExtra("StageNo", -1));
        assertEquals(1, retry.getIntExtra("MapNo", -1));
        // An endless retry always restarts at map 1, stage 1, with a single replay.
        assertEquals(1, retry.getIntExtra("Replay", -1));
    }

    @Test
    public void twoEndlessRunsAreListedBestFirstInTheLocalRanking() {
        gameOver(120, true);
        gameOver(450, true);
        Title title = title();
        title.findViewById(R.id.title_ranking).performClick();
        Rank rank = start(Rank.class, opened(title, Rank.class));
        ListView list = (ListView) rank.findViewById(R.id.ranklistview);
        // Rank always lists ten rows; unused places show score 0 and the filler date 9999/99/99
        // 99:99:99.
        assertEquals(10, list.getAdapter().getCount());
        // The stored date is split into two columns, day and time.
        assertTrue(row(list, 0).matches("1\\|450\\|\\d{4}/\\d{2}/\\d{2}\\|\\d{2}:\\d{2}:\\d{2}"));
        assertTrue(row(list, 1).startsWith("2|120|"));
        assertEquals("3|0|9999/99/99|99:99:99", row(list, 2));

        // Tapping a local ranking row opens the world ranking.
        shadowOf(list).performItemClick(0);
        opened(rank, Rank2.class);
        Rank again = start(Rank.class, new Intent(rank, Rank.class));
        back(again);
        opened(again, Title.class);
    }

    @Test
    public void theTopTenKeepsTheBestTenAndPutsATieBehind() {
        // The default time zone is JVM-wide, so it is restored in finally to keep other tests
        // unaffected.
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 05:xx, so that the stored hour must be padded to "05"
            int offset = (int) ((5 - System.currentTimeMillis() / 3600000 % 24 + 24) % 24);
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
            SharedPreferences.Editor saved = prefs().edit();
            for (int i = 1; i <= 10; i++) {
                // The seeded table runs 100, 90, down to 10, dated 2000/01/01 to 2000/01/10, so
                // each place can be recognised by its date.
                saved.putInt("Score" + i, 110 - i * 10).putString("Data" + i, "2000/01/" + String.format("%02d", i) + " 00:00:00");
            }
            saved.commit();

            gameOver(0, true);   // below the tenth
            assertEquals(10, prefs().getInt("Score10", -1));
            gameOver(10, true);  // a tie with the tenth stays behind it and drops out
            assertEquals("2000/01/10 00:00:00", prefs().getString("Data10", ""));

            gameOver(50, true);  // ties with the sixth: stored seventh, the old tenth drops out
            assertEquals(50, prefs().getInt("Score6", -1));
            assertEquals("2000/01/06 00:00:00", prefs().getString("Data6", ""));
            assertEquals(50, prefs().getInt("Score7", -1));
            assertTrue(prefs().getString("Data7", "").matches(DATE));
            // Index 11 is the first hour digit; at 05:xx it is '0' only if the hour is
            // zero-padded.
            assertEquals('0', prefs().getString("Data7", "").charAt(11));
            assertEquals(20, prefs().getInt("Score10", -1));
            // The old ninth place, 20 from 2000/01/09, moves down to tenth.
            assertEquals("2000/01/09 00:00:00", prefs().getString("Data10", ""));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The score entry of GameOver: the dialog, a name of six characters at most, the toast. */
    private static void enter(GameOver over, String name, String toast) {
        // The score button opens a dialog whose text field takes the name.
        over.findViewById(R.id.end_bt_score).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the posted result of the entry show its toast before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static Rank2 worldRanking() {
        Rank rank = start(Rank.class, new Intent(RuntimeEnvironment.getApplication(), Rank.class));
        shadowOf((ListView) rank.findViewById(R.id.ranklistview)).performItemClick(0);
        return start(Rank2.class, opened(rank, Rank2.class));
    }

    @Test
    public void enteredNamesAreListedByTheWorldRankingBestFirst() {
        GameOver first = gameOver(300, true);
        // A nine-letter name is expected back as its first six letters in the world list.
        enter(first, "ROCKETEER", "Score entry completion.");
        // After a successful entry the button is disabled, so the same score cannot be sent twice.
        assertFalse(first.findViewById(R.id.end_bt_score).isEnabled());
        enter(gameOver(500, true), "ACE", "Score entry completion.");

        Rank2 world = worldRanking();
        assertEquals("World Ranking", ((TextView) world.findViewById(R.id.rankname)).getText().toString());
        // The world ranking hides the touch hint, as its rows do not open another list.
        assertEquals(View.GONE, world.findViewById(R.id.rank_tx_touch).getVisibility());
        ListView list = (ListView) world.findViewById(R.id.ranklistview);
        assertEquals(2, list.getAdapter().getCount());
        // World rows hold rank, name and score; the fourth column stays empty.
        assertEquals("1|ACE|500|", row(list, 0));
        assertEquals("2|ROCKET|300|", row(list, 1));

        // Tapping any world row goes to Title; BACK goes back to Rank.
        shadowOf(list).performItemClick(1);
        opened(world, Title.class);
        Rank2 again = worldRanking();
        back(again);
        opened(again, Rank.class);
    }

    @Test
    public void theWorldRankingListsTheBest99() {
        for (int score = 1; score <= 100; score++) {
            // Board 149 is the one that scoreranklib_board_149 stores later on. Each entry borrows
            // a new GameOver as its host activity, and the listener fails the test if any entry
            // reports failure.
            RegistScoreController entry = new RegistScoreController(149, score, "P" + score);
            entry.setActivity(gameOver(0, false));
            entry.setOnFinishListener(result -> assertTrue(result));
            entry.registScore();
        }
        ListView list = (ListView) worldRanking().findViewById(R.id.ranklistview);
        // Of 100 entries only the 99 best are listed, so P1 with score 1 drops out.
        assertEquals(99, list.getAdapter().getCount());
        assertEquals("1|P100|100|", row(list, 0));
        assertEquals("99|P2|2|", row(list, 98));
    }

    @Test
    public void anUnreadableBoardFailsTheEntryAndSendsTheWorldRankingBack() {
        // A non-numeric "count" makes the stored board unreadable for both entry and listing.
        RuntimeEnvironment.getApplication().getSharedPreferences("scoreranklib_board_149", Context.MODE_PRIVATE)
                .edit().putString("count", "lost").commit();
        GameOver over = gameOver(300, true);
        enter(over, "ACE", "Score entry failure.");
        // A failed entry leaves the button enabled, so the player can try again.
        assertTrue(over.findViewById(R.id.end_bt_score).isEnabled());

        Rank2 world = worldRanking();
        assertEquals("High score acquisition failure.", ShadowToast.getTextOfLatestToast());
        opened(world, Rank.class);
        // When the list cannot be read, Rank2 shows a toast, opens Rank and closes itself.
        assertTrue(world.isFinishing());
    }
}
