/*
 * Drives the Lyt new-game setup screen under Robolectric. It checks how the player total in
 * tv_player_num follows the wolf and villager bars and the role switches, which switches disable
 * others, and what the done menu item accepts. Each test gets a fresh activity from the setup
 * field, and small helpers read the total, click switches in the order given and query whether a
 * view is enabled. The last test creates a Game before confirming, then reads the seats and events
 * pages through it.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.wolf.view.LytNewGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LytNewGameTest {
    /**
     * These are the switches the test expects the magician switch to disable while it is on and to
     * enable again when it goes off; the first test loops over the whole array both ways.
     */
    private static final int[] MAGICIAN_ROLES = {R.id.switch_extractor, R.id.switch_beauty_wolf, R.id.switch_devil,
            R.id.switch_gargoyle, R.id.switch_nightmares, R.id.switch_ghost, R.id.switch_cupid, R.id.switch_bride};

    /**
     * JUnit makes a new instance for each test method, so every test starts from the screen's
     * initial state.
     */
    private final LytNewGameActivity setup = Robolectric.buildActivity(LytNewGameActivity.class).setup().get();

    /**
     * Reads the total as shown text, so assertions compare strings such as "8".
     */
    private String total() {
        return ((TextView) setup.findViewById(R.id.tv_player_num)).getText().toString();
    }

    /**
     * Order matters here, because turning some switches on changes which other switches are
     * enabled.
     */
    private void tap(int... switchIds) {
        for (int id : switchIds) {
            setup.findViewById(id).performClick();
        }
    }

    private boolean enabled(int id) {
        return setup.findViewById(id).isEnabled();
    }

    @Test
    public void totalCountsSwitchesThatAreOnAndEnabled() {
        // The seer's label is checked for its one-character mark before any bar or switch is
        // touched.
        assertTrue(((TextView) setup.findViewById(R.id.tv_id_seer)).getText().toString().endsWith("【预】"));
        ((SeekBar) setup.findViewById(R.id.sb_wolf_num)).setProgress(3);
        ((SeekBar) setup.findViewById(R.id.sb_villagers_num)).setProgress(3);
        // Three wolves and three villagers give 6, and the seer and fox add one each for 8, so the
        // badge switch adds no seat.
        tap(R.id.switch_seer, R.id.switch_badge, R.id.switch_fox);
        assertEquals("8", total());
        // The robber takes the total down by one, from 8 to 7.
        tap(R.id.switch_robber);
        assertEquals("7", total());

        // Devil and cupid go on first and the magician then disables them, so only the magician
        // counts: 7 plus 1 makes 8.
        tap(R.id.switch_devil, R.id.switch_cupid, R.id.switch_magician);
        assertEquals("8", total());
        for (int id : MAGICIAN_ROLES) {
            assertFalse(enabled(id));
        }
        // Turning the magician off enables its roles again; devil and cupid are still checked, so
        // 8 minus the magician plus those two gives 9.
        tap(R.id.switch_magician);
        for (int id : MAGICIAN_ROLES) {
            assertTrue(enabled(id));
        }
        assertEquals("9", total());
    }

    @Test
    public void psychicOrMechanicalLeaveOnlyTheirSetEnabled() {
        // With no bars moved, the seer alone would count one; the psychic disables the seer and
        // counts itself, which leaves 1.
        tap(R.id.switch_seer, R.id.switch_psychic);
        assertEquals("1", total());
        // The mechanical is in the enabled set while the psychic is on, so the two can be on
        // together.
        for (int id : new int[]{R.id.switch_badge, R.id.switch_witch, R.id.switch_hunter, R.id.switch_savior,
                R.id.switch_psychic, R.id.switch_mechanical, R.id.switch_bear, R.id.switch_fox}) {
            assertTrue(enabled(id));
        }
        for (int id : new int[]{R.id.switch_seer, R.id.switch_idiot, R.id.switch_knight, R.id.switch_robber,
                R.id.switch_magician, R.id.switch_wolf_king, R.id.switch_tomb_keeper}) {
            assertFalse(enabled(id));
        }
        // Switching the mechanical on and back off leaves the seer enabled again even though the
        // psychic stays on, and the still-checked seer counts with the psychic for 2.
        tap(R.id.switch_mechanical);
        tap(R.id.switch_mechanical);
        assertTrue(enabled(R.id.switch_seer));
        assertEquals("2", total());
    }

    @Test
    public void doneNeedsAWolfOrASeerOrAWitch() {
        ((SeekBar) setup.findViewById(R.id.sb_villagers_num)).setProgress(4);
        // Four villagers with no wolf, seer or witch makes done show the invalid-count toast and
        // keeps the screen open.
        shadowOf(setup).clickMenuItem(R.id.menu_done);
        assertEquals("身份数量不合法", Screen.toast());
        assertFalse(setup.isFinishing());
        // The psychic disables the seer, so a checked seer no longer counts.
        tap(R.id.switch_seer, R.id.switch_psychic);
        // The screen stays open here too, with only the psychic counting.
        shadowOf(setup).clickMenuItem(R.id.menu_done);
        assertFalse(setup.isFinishing());
    }

    @Test
    public void doneSetsUpTheGameOnTheRunningMainScreen() {
        Game game = new Game();
        ((SeekBar) setup.findViewById(R.id.sb_wolf_num)).setProgress(2);
        ((SeekBar) setup.findViewById(R.id.sb_villagers_num)).setProgress(2);
        // Two wolves, two villagers, the seer, witch and knight give the seven seats the adapter
        // count checks below.
        tap(R.id.switch_seer, R.id.switch_witch, R.id.switch_knight);
        shadowOf(setup).clickMenuItem(R.id.menu_done);
        // Idling the main looper lets posted work run before isFinishing and the pages are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup.isFinishing());

        assertEquals(7, game.seats().getAdapter().getCount());
        assertEquals(View.GONE, game.eventsPage.findViewById(R.id.rl_empty_state).getVisibility());
        // With the knight in the game, the day menu's rows are expected to include the knight
        // duel.
        game.menu(game.eventsPage, R.id.menu_day);
        assertTrue(Screen.rows().contains("骑士决斗"));
        game.close();
    }
}
