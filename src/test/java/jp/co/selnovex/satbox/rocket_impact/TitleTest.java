/*
 * Robolectric tests for the title screen on a 480x800 dp configuration, driving screens through
 * the Screens helpers. One test checks each of the four title buttons on its own fresh Title:
 * version title, looping music, pressed image, the screen it opens and the music player's release.
 * A shared helper checks the options menu on four screens, and further tests cover the logo's
 * market link and the help screen's round trip. The players list, filled through the MediaPlayer
 * shadow's create listener, lets tests pick the player made last.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

import static jp.co.selnovex.satbox.rocket_impact.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class TitleTest {

    /**
     * Collects every MediaPlayer created during one test, in creation order; JUnit builds a new
     * instance per test, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // The create listener is static on the shadow, so it is re-registered before each test to
        // feed this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void titleShowsItsVersionMusicAndFourButtonsThatOpenTheirScreens() {
        // Parallel arrays indexed by b: for example b = 2 pairs the endless button with
        // endless_button_sub and the Ninjya screen.
        int[] buttons = {R.id.title_ranking, R.id.title_select, R.id.title_endless, R.id.title_help};
        int[] pressed = {R.drawable.ranking_button_sub, R.drawable.stage_button_sub,
                R.drawable.endless_button_sub, R.drawable.help_button_sub};
        Class<?>[] screens = {Rank.class, MapSelect.class, Ninjya.class, Help.class};
        for (int b = 0; b < buttons.length; b++) {
            // A new Title is needed each pass because the click below finishes the previous one.
            Title title = title();
            assertEquals("Rocket Impact   Ver.1.0", title.getTitle().toString());
            // The most recently created player is taken as the title's music.
            MediaPlayer music = players.get(players.size() - 1);
            assertTrue(music.isPlaying());
            assertTrue(music.isLooping());
            for (int id : buttons) {
                assertEquals(View.VISIBLE, title.findViewById(id).getVisibility());
            }

            View button = title.findViewById(buttons[b]);
            button.performClick();
            // After the click the button's background must come from the matching pressed
            // drawable.
            assertEquals(pressed[b], shadowOf(button.getBackground()).getCreatedFromResId());
            Intent next = opened(title, screens[b].asSubclass(Activity.class));
            assertTrue(title.isFinishing());
            // END means the music player was released when leaving the title.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
            // Only the endless route passes extras: endless mode, stage 1, map 1 and Replay 1.
            if (screens[b] == Ninjya.class) {
                assertTrue(next.getBooleanExtra("Endless", false));
                assertEquals(1, next.getIntExtra("StageNo", -1));
                assertEquals(1, next.getIntExtra("MapNo", -1));
                assertEquals(1, next.getIntExtra("Replay", -1));
            }
        }
    }

    /** The options menu as a screen offers it: vibration switch, market, home page and end. */
    private static void optionsMenu(Activity screen) {
        SharedPreferences prefs = screen.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        // The item names the setting a click would choose, so "Off" shows while vibration is on.
        assertEquals("Vibrator(Off)", menu.findItem(R.id.menu_vib_switch).getTitle().toString());

        // The vibrator shadow is shared across the four screens this helper runs on, so it is
        // reset to judge only this screen's clicks.
        ShadowVibrator.reset();
        shadowOf(screen).clickMenuItem(R.id.menu_vib_switch);
        assertFalse(prefs.getBoolean("vibflg", true));
        assertFalse(shadowOf(vibrator).isVibrating());
        // The title updates only after the menu is prepared again.
        screen.onPrepareOptionsMenu(menu);
        assertEquals("Vibrator(On)", menu.findItem(R.id.menu_vib_switch).getTitle().toString());

        shadowOf(screen).clickMenuItem(R.id.menu_vib_switch);
        assertTrue(prefs.getBoolean("vibflg", false));
        assertTrue(shadowOf(vibrator).isVibrating());
        // Switching vibration back on gives a 100 ms buzz.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        shadowOf(screen).clickMenuItem(R.id.menu_apk);
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
        shadowOf(screen).clickMenuItem(R.id.menu_hp);
        Intent homepage = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals("http", homepage.getData().getScheme());

        // Ending is checked last because it finishes the screen.
        assertFalse(screen.isFinishing());
        shadowOf(screen).clickMenuItem(R.id.menu_end);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void optionsMenuWorksOnTitleMapSelectStageSelectAndTheGame() {
        // Each screen is started with the extras it reads; StageSelect and Ninjya need map and
        // stage numbers.
        Context app = RuntimeEnvironment.getApplication();
        optionsMenu(title());
        optionsMenu(start(MapSelect.class, new Intent(app, MapSelect.class)));
        optionsMenu(start(StageSelect.class, new Intent(app, StageSelect.class).putExtra("MapNo", 1)
                .putExtra("NextMap", 0).putExtra("StageNo", 0).putExtra("CoinNo", 0)));
        optionsMenu(start(Ninjya.class, new Intent(app, Ninjya.class).putExtra("StageNo", 1)
                .putExtra("MapNo", 1).putExtra("Replay", 3).putExtra("Endless", false)));
    }

    /**
     * Depth-first search for the first ImageView with a click listener, or null when the tree
     * holds none.
     */
    private static View withClickHandler(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withClickHandler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theLogoOnTitleOpensTheMarket() {
        Title title = title();
        withClickHandler(title.findViewById(R.id.title_frame)).performClick();
        Intent market = shadowOf(title).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
    }

    @Test
    public void helpShowsHowToPlayAndBackReturnsToTitle() {
        Title title = title();
        title.findViewById(R.id.title_help).performClick();
        Help help = start(Help.class, opened(title, Help.class));
        // The how-to text is the first child of help_layout.
        TextView text = (TextView) ((ViewGroup) help.findViewById(R.id.help_layout)).getChildAt(0);
        assertEquals(help.getString(R.string.howto_str), text.getText().toString());
        assertTrue(text.getText().toString().contains("Tap"));
        // After back, the next activity started from help must be the Title.
        back(help);
        opened(help, Title.class);
    }
}
