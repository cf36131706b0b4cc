/*
 * Checks how maps and stages open. MapSelect counts the coins saved for a map to unlock the next
 * one, and StageSelect, started with a cleared stage's extras, stores its coins, opens the
 * following stage and starts the stage that is tapped. Coins are saved per stage under "Stage" +
 * map + column + row, five stages to a row. Taps are placed where SelectView draws its icons,
 * scaled from an 800-pixel-high layout.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static jp.co.selnovex.satbox.rocket_impact.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SelectTest {

    /**
     * These are the lock overlays of maps 1 to 5; a visible lock means the map is closed.
     */
    private static final int[] KEYS = {R.id.area_1_key, R.id.area_2_key, R.id.area_3_key, R.id.area_4_key, R.id.area_5_key};

    private static MapSelect mapSelect() {
        Title title = title();
        title.findViewById(R.id.title_select).performClick();
        return start(MapSelect.class, opened(title, MapSelect.class));
    }

    private static int shown(MapSelect maps, int id) {
        return shadowOf(maps.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** StageSelect as Ninjya opens it after a cleared stage, drawn once; null extras as MapSelect gives. */
    private static StageSelect stageSelect(int mapNo, int nextMap, int stageNo, int coinNo) {
        // The screen is drawn once because the checks that follow expect the results already
        // stored by then.
        StageSelect select = start(StageSelect.class, new Intent(RuntimeEnvironment.getApplication(), StageSelect.class)
                .putExtra("MapNo", mapNo).putExtra("NextMap", nextMap)
                .putExtra("StageNo", stageNo).putExtra("CoinNo", coinNo));
        frame(select.findViewById(R.id.select_view));
        return select;
    }

    @Test
    public void mapSelectOpensTheFirstMapAndIgnoresLockedOnes() {
        MapSelect maps = mapSelect();
        // Only map 1 starts unlocked.
        assertEquals(View.INVISIBLE, maps.findViewById(KEYS[0]).getVisibility());
        for (int m = 1; m < 5; m++) {
            assertEquals(View.VISIBLE, maps.findViewById(KEYS[m]).getVisibility());
        }
        // With no coins for map 3, its total shows 0 in the ones place and hides the tens.
        assertEquals(R.drawable.num_0, shown(maps, R.id.area_3_num_1));
        assertEquals(View.INVISIBLE, maps.findViewById(R.id.area_3_num_10).getVisibility());

        maps.findViewById(R.id.area_2).performClick();
        // Tapping a locked map starts nothing and leaves MapSelect open.
        assertNull(shadowOf(maps).getNextStartedActivity());
        assertFalse(maps.isFinishing());

        maps.findViewById(R.id.area_1).performClick();
        Intent stages = opened(maps, StageSelect.class);
        assertEquals(1, stages.getIntExtra("MapNo", -1));
        // MapSelect passes zeros for NextMap, StageNo and CoinNo, since no stage was just cleared.
        assertEquals(0, stages.getIntExtra("NextMap", -1));
        assertEquals(0, stages.getIntExtra("StageNo", -1));
        assertEquals(0, stages.getIntExtra("CoinNo", -1));
        assertTrue(maps.isFinishing());

        MapSelect again = mapSelect();
        back(again);
        opened(again, Title.class);
    }

    @Test
    public void theNextMapOpensAt25CoinsOnceStageTenIsSaved() {
        // map 1 played up to stage 10: stages 1 to 9 hold 23 coins
        int[] coins = {3, 3, 3, 3, 3, 3, 3, 2, 0};
        SharedPreferences.Editor saved = prefs().edit();
        for (int stage = 1; stage <= 9; stage++) {
            // Column is (stage - 1) % 5 and row is (stage - 1) / 5; stage 9 gives "Stage131" and
            // stage 10 gives "Stage141".
            saved.putInt("Stage1" + (stage - 1) % 5 + (stage - 1) / 5, coins[stage - 1]);
        }
        saved.commit();
        stageSelect(1, 10, 9, 0);
        // Clearing stage 9 opens stage 10 with 0 coins, so stage 10 is saved but adds nothing.
        assertEquals(0, prefs().getInt("Stage141", -1));

        // Stage 10 with 1 coin makes 24; the total shows 4 and 2, and map 2 stays locked.
        stageSelect(1, 11, 10, 1);
        MapSelect maps = mapSelect();
        assertEquals(View.VISIBLE, maps.findViewById(KEYS[1]).getVisibility());
        assertEquals(R.drawable.num_4, shown(maps, R.id.area_1_num_1));
        assertEquals(R.drawable.num_2, shown(maps, R.id.area_1_num_10));
        maps.findViewById(R.id.area_2).performClick();
        assertNull(shadowOf(maps).getNextStartedActivity());

        // A second coin on stage 10 makes 25, which unlocks map 2; map 3's lock stays.
        stageSelect(1, 11, 10, 2);
        maps = mapSelect();
        assertEquals(View.INVISIBLE, maps.findViewById(KEYS[1]).getVisibility());
        assertEquals(View.VISIBLE, maps.findViewById(KEYS[2]).getVisibility());
        assertEquals(R.drawable.num_5, shown(maps, R.id.area_1_num_1));
        assertEquals(View.VISIBLE, maps.findViewById(R.id.area_1_num_10).getVisibility());
        maps.findViewById(R.id.area_2).performClick();
        assertEquals(2, opened(maps, StageSelect.class).getIntExtra("MapNo", -1));
    }

    /** Taps the stage icon of column i, row j where SelectView lays it out. */
    private static void tapIcon(StageSelect select, float i, float j) {
        SelectView view = (SelectView) select.findViewById(R.id.select_view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Rows are laid out for an 800-pixel height and scaled by the view's bottom; columns are
        // not scaled.
        float scale = view.getBottom() / 800f;
        // The tap lands 35 px inside the icon. Column 1, row 1 gives x = 25 + 90 + 35 = 150 and y
        // = 230 * scale + 35; column 0.9 gives x = 141, in the gap between two icons.
        tap(select, at[0] + 25 + 90 * i + 35, at[1] + (50 + 180 * j) * scale + 35);
    }

    private static int count(String description, String drawable) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end of the description is
        // still counted.
        return description.split("drawable/" + drawable + " ", -1).length - 1;
    }

    @Test
    public void stageSelectKeepsTheBestCoinsOpensTheNextStageAndStartsIt() {
        prefs().edit().putInt("Stage301", 1).commit();   // stage 6 of map 3 opened before, 1 coin

        // stage 26 cleared with 2 coins: stage 27 opens
        StageSelect select = stageSelect(3, 27, 26, 2);
        assertEquals(2, prefs().getInt("Stage301", -1));
        assertEquals(0, prefs().getInt("Stage311", -1));
        // The default 0 would hide a missing key, so the check needs -1 actually stored for the
        // locked stage 28.
        assertEquals(-1, prefs().getInt("Stage321", 0));
        String drawn = shadowOf(frame(select.findViewById(R.id.select_view))).getDescription();
        // The drawing is expected to show seven locks, one icon with two coins and two with none.
        assertEquals(7, count(drawn, "key"));
        assertEquals(1, count(drawn, "coin2"));
        assertEquals(2, count(drawn, "coin0"));

        // a locked stage and the gap between two icons start nothing
        tapIcon(select, 2, 1);
        tapIcon(select, 0.9f, 0);
        assertNull(shadowOf(select).getNextStartedActivity());

        tapIcon(select, 1, 1);
        Intent game = opened(select, Ninjya.class);
        assertEquals(27, game.getIntExtra("StageNo", -1));
        assertEquals(3, game.getIntExtra("MapNo", -1));
        // A stage started from StageSelect always gets three replays.
        assertEquals(3, game.getIntExtra("Replay", -1));
        assertFalse(game.getBooleanExtra("Endless", true));
        assertTrue(select.isFinishing());

        // a later clear with fewer coins keeps the best
        StageSelect later = stageSelect(3, 27, 26, 1);
        // A later clear with 1 coin does not lower the 2 already saved.
        assertEquals(2, prefs().getInt("Stage301", -1));
        back(later);
        opened(later, MapSelect.class);
    }
}
