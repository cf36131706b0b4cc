/*
 * Plays the game screen under Robolectric by drawing frames and tapping the view. The helpers
 * start Ninjya with the extras a stage pick gives, wait until the rocket stands, then tap until
 * the activity finishes. The tests check stage clears with their coins, the replay count and game
 * over after falls, enemy hit margins, the behaviour of each lift kind, endless scoring and the
 * jump boost from items. Rects from GetRect hold x, y, width and height, so right and bottom read
 * as width and height.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static jp.co.selnovex.satbox.rocket_impact.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class GameTest {

    /** The extras StageSelect gives a picked stage. */
    private static Intent stage(int stageNo, int mapNo, int replay) {
        // Endless is put explicitly as false, so stage runs never rely on a missing extra.
        return new Intent(RuntimeEnvironment.getApplication(), Ninjya.class)
                .putExtra("StageNo", stageNo).putExtra("MapNo", mapNo)
                .putExtra("Replay", replay).putExtra("Endless", false);
    }

    private static MoguraView view(Ninjya game) {
        return (MoguraView) game.findViewById(R.id.play_view);
    }

    /** Draws frames until the stage is built and the rocket stands on its floor. */
    private static MoguraView standing(Ninjya game) {
        MoguraView view = view(game);
        // NaN never equals itself, so at least two frames in MAIN are needed before the rocket
        // counts as standing.
        float last = Float.NaN;
        for (int f = 0; f < 200; f++) {
            frame(view);
            if (view.GetState() == eGAME_STATE.MAIN) {
                // The rocket counts as standing when its jump speed stays the same across two
                // consecutive MAIN frames.
                if (view.GetChar().GetJumpSpeed() == last) {
                    return view;
                }
                last = view.GetChar().GetJumpSpeed();
            }
        }
        // 200 frames is the limit for building the stage and landing the rocket.
        throw new AssertionError("the rocket never stood");
    }

    /**
     * Plays until the run ends (the game screen finishes), tapping whenever the rocket stands:
     * straight above it, or far to its left to leave the lifts.
     */
    private static int play(Ninjya game, boolean toTheLeft, int maxFrames) {
        MoguraView view = view(game);
        float last = Float.NaN;
        for (int f = 0; f < maxFrames; f++) {
            frame(view);
            // The run is over once Ninjya finishes; the frame count is returned when that happens.
            if (game.isFinishing()) {
                return f;
            }
            if (view.GetState() == eGAME_STATE.MAIN) {
                float jump = view.GetChar().GetJumpSpeed();
                // A tap is sent only while the rocket stands; last is updated on every MAIN frame,
                // so one tap is sent per landing.
                if (jump == last) {
                    Rect rocket = view.GetChar().GetRect();
                    // With the x, y, width, height rect, left + right / 2 is the horizontal middle
                    // of the rocket, and the tap lands 100 px above its top. For example, x 100
                    // and width 40 give 120, or -80 when the tap goes to the left.
                    tap(view, rocket.left + rocket.right / 2 - (toTheLeft ? 200 : 0), rocket.top - 100);
                }
                last = jump;
            }
        }
        throw new AssertionError("the run did not end in " + maxFrames + " frames");
    }

    @Test
    public void everyStageClimbedToItsGoalOpensStageSelectWithItsThreeCoins() {
        for (int n = 1; n <= 50; n++) {
            // Ten stages make a map: stages 1 to 10 give map 1, stage 11 gives (10 / 10) + 1 = 2,
            // and stage 50 gives 5.
            int map = (n - 1) / 10 + 1;
            Ninjya game = start(Ninjya.class, stage(n, map, 3));
            MoguraView view = standing(game);
            view.m_nMaxCnt = Integer.MAX_VALUE;   // no enemy in these climbs

            // Each stage gets up to 4000 frames of straight-up taps to reach its goal.
            play(game, false, 4000);

            assertTrue("stage " + n, view.GetGoalFlg());
            Intent next = opened(game, StageSelect.class);
            assertEquals(map, next.getIntExtra("MapNo", -1));
            // NextMap carries the number of the stage that follows the one just cleared.
            assertEquals(n + 1, next.getIntExtra("NextMap", -1));
            assertEquals(n, next.getIntExtra("StageNo", -1));
            // each coin counts once, however many frames the rocket touches it
            assertEquals("stage " + n, 3, next.getIntExtra("CoinNo", -1));
        }
    }

    @Test
    public void aFallCostsAReplayAndWithNoneLeftTheGameIsOver() {
        Intent intent = stage(4, 1, 3);
        // The first run starts with Replay 3; each fall restarts Ninjya with one fewer, so the
        // loop expects 2 and then 1.
        for (int replay = 2; replay >= 1; replay--) {
            Ninjya game = start(Ninjya.class, intent);
            standing(game).m_nMaxCnt = Integer.MAX_VALUE;
            // Tapping 200 px to the left steers the rocket off the lifts, so it falls.
            play(game, true, 1000);
            // The relaunch intent is reused, so the next run starts with the lowered replay count.
            intent = opened(game, Ninjya.class);
            assertEquals(replay, intent.getIntExtra("Replay", -1));
            assertEquals(4, intent.getIntExtra("StageNo", -1));
            assertEquals(1, intent.getIntExtra("MapNo", -1));
        }
        // With one replay left, one more fall leads to GameOver and not to another Ninjya.
        Ninjya last = start(Ninjya.class, intent);
        standing(last).m_nMaxCnt = Integer.MAX_VALUE;
        play(last, true, 1000);
        Intent over = opened(last, GameOver.class);
        // The default here is true, so the check passes only when GameOver really receives false.
        assertFalse(over.getBooleanExtra("ENDLESS", true));
        assertEquals(4, over.getIntExtra("StageNo", -1));
        assertEquals(1, over.getIntExtra("MapNo", -1));
    }

    @Test
    public void anEnemyHitsOnlyInsideItsMarginsAndCostsAReplay() {
        Ninjya game = start(Ninjya.class, stage(1, 1, 3));
        MoguraView view = standing(game);
        view.m_nMaxCnt = Integer.MAX_VALUE;
        Rect rocket = view.GetChar().GetRect();

        // a 40 px enemy hits with its middle only: 31 px to the right it merely brushes the rocket
        new CEnemy(view, rocket.left + 31, rocket.top, 20, true).Exec(new Canvas());
        // 31 px to the right is just outside the hit margin; the next enemy, at 30 px, is the
        // first that counts.
        assertFalse(view.GetChar().GetDeadNextFlg());

        new CEnemy(view, rocket.left + 30, rocket.top, 20, true).Exec(new Canvas());
        assertTrue(view.GetChar().GetDeadNextFlg());
        Vibrator vibrator = (Vibrator) game.getSystemService(Ninjya.VIBRATOR_SERVICE);
        // A hit is expected to vibrate the device for 100 ms.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        // Once the dead flag is set, play lets the run end, and Ninjya restarts with one replay
        // fewer.
        play(game, false, 1000);
        assertEquals(2, opened(game, Ninjya.class).getIntExtra("Replay", -1));
    }

    @Test
    @Config(qualifiers = "w720dp-h1200dp")
    public void anEnemyIsDrawnWholeAtTheScreensScaleAndGoesOncePastTheBottom() {
        MoguraView view = standing(start(Ninjya.class, stage(1, 1, 3)));
        view.GetChar().SetX(600);   // on the floor, right of where enemies fall
        // m_nMaxCnt is 0 for this one frame and MAX_VALUE after it, so the frame is expected to
        // bring out one enemy and no others follow.
        view.m_nMaxCnt = 0;
        String drawn = shadowOf(frame(view)).getDescription();
        view.m_nMaxCnt = Integer.MAX_VALUE;
        assertTrue(drawn, drawn.contains("drawable/enemy1 at (" ) && drawn.contains("width=60 taken from Rect(0, 0 - 40, 40)"));

        // 800 frames are given for the enemy to fall below the bottom edge.
        for (int f = 0; f < 800; f++) {
            frame(view);
        }
        assertFalse(view.GetChar().GetDeadNextFlg());
        // After leaving the screen the enemy is no longer drawn, so it does not come back from the
        // top.
        assertFalse(shadowOf(frame(view)).getDescription().contains("drawable/enemy1"));
    }

    @Test
    public void backLeavesAStageForStageSelectAndEndlessForTitle() {
        Ninjya game = start(Ninjya.class, stage(12, 2, 3));
        standing(game);
        back(game);
        Intent select = opened(game, StageSelect.class);
        assertEquals(2, select.getIntExtra("MapNo", -1));
        // Leaving by BACK gives NextMap 0, since no stage was cleared.
        assertEquals(0, select.getIntExtra("NextMap", -1));

        // The same BACK in endless mode leads to Title and not to StageSelect.
        Ninjya endless = start(Ninjya.class, stage(1, 1, 1).putExtra("Endless", true));
        standing(endless);
        back(endless);
        opened(endless, Title.class);
    }

    /** Drops the rocket onto the lift from 2 px above it; true when it landed. */
    private static boolean landsOn(MoguraView view, CLiftBase lift) {
        CChar rocket = view.GetChar();
        // y becomes lift top minus rocket height minus 2, so the rocket's foot hangs 2 px above
        // the lift.
        rocket.SetY(lift.GetRect().top - rocket.GetRect().bottom - 2);
        // A positive jump speed means falling; landing is detected when the lift's Exec resets it
        // to 0.
        rocket.SetJumpSpeed(5f);
        lift.Exec(new Canvas());
        return rocket.GetJumpSpeed() == 0f;
    }

    @Test
    public void liftsCatchTheRocketOnlyFallingAndCarryIt() {
        MoguraView view = standing(start(Ninjya.class, stage(1, 1, 3)));
        CChar rocket = view.GetChar();
        Rect at = rocket.GetRect();

        // rising through a lift does not stop the rocket; falling onto it stands it on its top
        CLift1 lift = new CLift1(view, at.left, at.top + 10, 2);
        // A negative speed means rising, which a lift must let pass unchanged.
        rocket.SetJumpSpeed(-10f);
        lift.Exec(new Canvas());
        assertEquals(-10f, rocket.GetJumpSpeed(), 0f);
        assertTrue(landsOn(view, lift));
        // Standing on the lift puts the rocket's y at lift top minus rocket height.
        assertEquals(lift.GetRect().top - at.bottom, rocket.GetRect().top);

        // a moving lift turns after 80 px and carries the rocket standing on it
        CLift2 mover = new CLift2(view, at.left, at.top + 10, CLift2.MOVE_RIGHT, 4);
        assertTrue(landsOn(view, mover));
        for (int f = 0; f < 40; f++) {
            mover.Exec();
        }
        assertEquals(at.left + 80, mover.GetRect().left);
        assertEquals(at.left + 80, rocket.GetRect().left);
        mover.Exec();
        assertEquals(at.left + 78, mover.GetRect().left);
    }

    @Test
    public void aSteppedOnLiftShakesThenFallsWithTheRocket() {
        MoguraView view = standing(start(Ninjya.class, stage(1, 1, 3)));
        Rect at = view.GetChar().GetRect();
        CLift3 lift = new CLift3(view, at.left, at.top + 10, 7);
        assertTrue(landsOn(view, lift));
        int top = lift.GetRect().top;
        int rocketTop = view.GetChar().GetRect().top;
        // The first 21 steps only shake the lift; its top does not move.
        for (int f = 0; f < 21; f++) {
            lift.Exec();
        }
        assertEquals(top, lift.GetRect().top);
        lift.Exec();
        // On the 22nd step the lift drops 10 px, and the rocket standing on it drops the same 10
        // px.
        assertEquals(top + 10, lift.GetRect().top);
        assertEquals(rocketTop + 10, view.GetChar().GetRect().top);
    }

    @Test
    public void aFadingLiftHoldsTheRocketOnlyWhileItShows() {
        MoguraView view = standing(start(Ninjya.class, stage(1, 1, 3)));
        Rect at = view.GetChar().GetRect();
        CLift4 lift = new CLift4(view, at.left, at.top + 10, 9);
        // After 57 steps the fading lift is expected to be hidden and let the rocket fall through;
        // after step 106 it is expected to hold it again.
        for (int f = 0; f < 57; f++) {
            lift.Exec();
        }
        assertFalse(landsOn(view, lift));
        for (int f = 57; f < 106; f++) {
            lift.Exec();
        }
        assertTrue(landsOn(view, lift));
    }

    /**
     * The regex reads the y of each lift drawing in the shadow canvas description; the optional
     * minus allows lifts above the top edge.
     */
    private static final Pattern LIFT = Pattern.compile("drawable/lift\\d at \\(-?\\d+,(-?\\d+)\\)");

    private static int liftsOnScreen(MoguraView view) {
        Matcher lift = LIFT.matcher(shadowOf(frame(view)).getDescription());
        int shown = 0;
        while (lift.find()) {
            int y = Integer.parseInt(lift.group(1));
            // Only lifts whose y falls between 0 and the view height count as on screen.
            if (y >= 0 && y < view.getHeight()) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void endlessScoresTheHeightClimbedOnNewLiftsAndEndsInGameOver() {
        Title title = title();
        // Endless mode is entered through the title button, so the intent carries the extras Title
        // really gives.
        title.findViewById(R.id.title_endless).performClick();
        Ninjya game = start(Ninjya.class, opened(title, Ninjya.class));
        MoguraView view = standing(game);
        view.m_nMaxCnt = Integer.MAX_VALUE;
        assertEquals(0, view.GetScore().GetScore());

        // the rocket kept climbing for 400 frames: higher than the first chunk of 30 rows
        int score = 0;
        for (int f = 1; f <= 400; f++) {
            // Forcing -15 on every frame keeps the rocket rising whatever lifts it meets.
            view.GetChar().SetJumpSpeed(-15f);
            frame(view);
            // Every 100 frames the score must have grown and a lift must still be visible, so
            // lifts keep being made above the first ones.
            if (f % 100 == 0) {
                assertTrue(view.GetScore().GetScore() > score);
                score = view.GetScore().GetScore();
                assertTrue("no lift on screen at frame " + f, liftsOnScreen(view) > 0);
            }
        }
        assertTrue(score > 5000);

        // Left taps make the rocket fall; the final score must reach GameOver unchanged as SCORE.
        play(game, true, 2000);
        Intent over = opened(game, GameOver.class);
        assertTrue(over.getBooleanExtra("ENDLESS", false));
        assertEquals(view.GetScore().GetScore(), over.getIntExtra("SCORE", -1));
    }

    @Test
    public void twoPushesAFlightAndItemsStrengthenThem() {
        // on a stage table, where no item lies in the rocket's way before the test's own
        MoguraView view = standing(start(Ninjya.class, stage(1, 1, 3)));
        CChar rocket = view.GetChar();
        Rect at = rocket.GetRect();
        // The tap goes to the horizontal middle of the rocket, 100 px above it, as in play.
        float x = at.left + at.right / 2;
        float y = at.top - 100;

        rocket.Touch((int) x, (int) y);
        float plain = rocket.GetJumpSpeed();
        // The first tap pushes the rocket upward, which makes the speed negative; plain is the
        // base for the boosts that follow.
        assertTrue(plain < 0);

        // Building the item at the rocket's own rect makes HitCheckBox report a pickup at once.
        assertTrue(new CItem1(view, at.left, at.top, 59).HitCheckBox(rocket.GetRect()));
        rocket.SetY(at.top);
        rocket.Touch((int) x, (int) y);
        // After CItem1 the second tap of a flight is 1.5 times the plain push.
        assertEquals(plain * 1.5f, rocket.GetJumpSpeed(), 0.01f);
        rocket.SetJumpSpeed(-1f);
        rocket.Touch((int) x, (int) y);   // a third tap in the same flight does nothing
        assertEquals(-1f, rocket.GetJumpSpeed(), 0f);

        rocket.SetJumpCount(0);   // landed
        assertTrue(new CItem2(view, at.left, at.top, 60).HitCheckBox(rocket.GetRect()));
        rocket.Touch((int) x, (int) y);
        // After CItem2, the first push following a landing is twice the plain one.
        assertEquals(plain * 2f, rocket.GetJumpSpeed(), 0.01f);
    }
}
