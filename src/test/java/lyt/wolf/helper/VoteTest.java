/*
 * Checks the Lyt vote screen against a game in progress. Candidates come from a playerJson extra,
 * each candidate's row opens a multi-choice dialog of voters, and done returns the tally as JSON.
 * The vote helper taps a row, records the offered voters as one space-separated string, clicks the
 * given positions and confirms.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.wolf.view.LytMainActivity;
import com.dalrario.wolf.view.LytVoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    private static RecyclerView rows(Activity vote) {
        return Screen.laidOut((RecyclerView) vote.findViewById(R.id.rv_vote_list));
    }

    /** Taps a row, and in its voter dialog checks the choices at these positions, then confirms. */
    private static String vote(Activity vote, int row, int... choices) {
        // Row views exist only after laidOut has measured and laid out the list.
        rows(vote).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = Screen.dialog().getListView();
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            offered.append(list.getItemAtPosition(i)).append(' ');
        }
        for (int choice : choices) {
            // Each click passes a newly made view for that position, along with the position and
            // id.
            list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
        }
        Screen.confirm();
        return offered.toString().trim();
    }

    @Test
    public void votersAreGivenToCandidatesOfTheGameInProgressAndReturnedAsJson() {
        // The Lyt main screen hosts this game; two wolves, three villagers, the seer and the witch
        // give seven seats.
        Game game = new Game(Robolectric.buildActivity(LytMainActivity.class));
        game.newGame(2, 3, R.id.switch_seer, R.id.switch_witch);
        game.seatAction(1, "昵称", "小红");
        // The candidates are seats 2 and 5, and the screen adds an abstain row after them.
        Intent intent = new Intent().putExtra("playerJson", "[2,5]");
        LytVoteActivity vote = Robolectric.buildActivity(LytVoteActivity.class, intent).setup().get();
        assertEquals("2号 小红\n5号 玩家\n弃票\n", Screen.describe(rows(vote)));

        // Seat 2's dialog offers every seat except the two candidates; checking positions 0 and 3
        // picks 1号 and 6号, which then show under its row.
        assertEquals("1号 3号 4号 6号 7号", vote(vote, 0, 0, 3));
        assertEquals("2号 小红\n1号 6号 \n5号 玩家\n弃票\n", Screen.describe(rows(vote)));
        // Seat 5's dialog no longer offers 1号 and 6号, already given to seat 2, and confirming with
        // nothing checked leaves it empty.
        assertEquals("3号 4号 7号", vote(vote, 2));
        // Reopened, row 2 offers its own voters again, still checked: adding 3号 keeps 1号 and 6号.
        assertEquals("1号 3号 4号 6号 7号", vote(vote, 0, 1));

        shadowOf(vote).clickMenuItem(R.id.menu_done);
        assertEquals(Activity.RESULT_OK, shadowOf(vote).getResultCode());
        // Candidates come back in order with abstain as competitor 0, each with its voters in seat
        // order, so seat 2 has 1, 3 and 6.
        assertEquals("[{\"competitor\":2,\"voterList\":[1,3,6]},{\"competitor\":5,\"voterList\":[]},{\"competitor\":0,\"voterList\":[]}]",
                shadowOf(vote).getResultIntent().getStringExtra("playerJson"));
        game.close();
    }
}
