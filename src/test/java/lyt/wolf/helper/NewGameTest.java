/*
 * Exercises the standard edition's new-game screen and how a confirmed setup reaches the players
 * and events pages through the Game helper. The first test moves the bars and clicks the switches
 * directly. The others go through game.newGame, called with wolf and villager counts followed by
 * switch ids, which hands back the setup screen. The last test posts a MessageEvent on the default
 * EventBus to check that a game payload that cannot be parsed empties the roster.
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

import com.sm.werewolf.helper.MessageEvent;
import com.sm.werewolf.helper.view.NewGameActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
    private final Game game = new Game();

    @After
    public void close() {
        game.close();
    }

    private static String text(NewGameActivity setup, int id) {
        return ((TextView) setup.findViewById(id)).getText().toString();
    }

    @Test
    public void countsAndTotalFollowTheBarsAndSwitches() {
        // Four wolves and four villagers give 8; the seer and witch add one each for 10; the
        // robber then takes one away, and unchecking the seer takes another.
        NewGameActivity setup = Robolectric.buildActivity(NewGameActivity.class).setup().get();
        ((SeekBar) setup.findViewById(R.id.sb_wolf_num)).setProgress(4);
        ((SeekBar) setup.findViewById(R.id.sb_villagers_num)).setProgress(4);
        assertEquals("4", text(setup, R.id.tv_wolf_num));
        assertEquals("8", text(setup, R.id.tv_player_num));

        setup.findViewById(R.id.switch_seer).performClick();
        setup.findViewById(R.id.switch_witch).performClick();
        assertEquals("10", text(setup, R.id.tv_player_num));

        setup.findViewById(R.id.switch_robber).performClick();
        assertEquals("9", text(setup, R.id.tv_player_num));

        setup.findViewById(R.id.switch_seer).performClick();
        assertEquals("8", text(setup, R.id.tv_player_num));
    }

    @Test
    public void doneNeedsAWolfAndAVillager() {
        // Zero wolves fails with the invalid-count toast, and the screen stays open.
        NewGameActivity noWolf = game.newGame(0, 4, R.id.switch_seer);
        assertEquals("身份数量不合法", Screen.toast());
        assertFalse(noWolf.isFinishing());

        // Zero villagers also fails, and the players page keeps its empty state because no game
        // was set up.
        NewGameActivity noVillager = game.newGame(3, 0, R.id.switch_seer);
        assertFalse(noVillager.isFinishing());
        assertEquals(View.VISIBLE, game.playersPage.findViewById(R.id.rl_empty_state).getVisibility());
    }

    @Test
    public void doneClosesAndBothPagesTakeUpTheGame() {
        NewGameActivity setup = game.newGame(3, 3, R.id.switch_seer, R.id.switch_witch, R.id.switch_hunter);
        assertTrue(setup.isFinishing());

        assertEquals(View.GONE, game.playersPage.findViewById(R.id.rl_empty_state).getVisibility());
        assertEquals(9, game.seats().getAdapter().getCount());
        // Seat text reads as a mark, a bar, then the number and name, so an empty mark leaves the
        // bar at the start.
        assertEquals("|9号 玩家", game.seat(8));
        assertEquals(View.GONE, game.eventsPage.findViewById(R.id.rl_empty_state).getVisibility());
        // A new game starts with an empty event log.
        assertEquals("", game.log());
    }

    @Test
    public void aSmallerGameTrimsTheRosterFromTheEnd() {
        // The first game has seven seats, and seat 1 is given a nickname.
        game.newGame(3, 4);
        game.seatAction(0, "昵称", "小明");
        // The second game has five seats, so seats 6 and 7 go while seats 1 to 5 keep their names.
        game.newGame(2, 3);
        assertEquals(5, game.seats().getAdapter().getCount());
        assertEquals("|1号 小明", game.seat(0));
        assertEquals("|5号 玩家", game.seat(4));
    }

    @Test
    public void anUnparsableGameLeavesNoSeats() {
        game.newGame(3, 4);
        // A MessageEvent with code 100 and a payload that is not a game is posted; once the looper
        // runs, the roster is empty rather than kept from the earlier game.
        EventBus.getDefault().post(new MessageEvent(100, "not a game"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, game.seats().getAdapter().getCount());
    }
}
