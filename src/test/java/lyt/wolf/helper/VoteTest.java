package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.wolf.view.LytVoteActivity;
import com.sm.lib.model.OptionItem;
import com.sm.werewolf.helper.Player;

import common.game.core.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    private static RecyclerView rows(Activity vote) {
        return Screen.laidOut((RecyclerView) vote.findViewById(R.id.rv_vote_list));
    }

    /** Taps a row, and in its voter dialog checks the choices at these positions, then confirms. */
    private static String vote(Activity vote, int row, int... choices) {
        rows(vote).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = Screen.dialog().getListView();
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            offered.append(list.getItemAtPosition(i)).append(' ');
        }
        for (int choice : choices) {
            list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
        }
        Screen.confirm();
        return offered.toString().trim();
    }

    @Test
    public void votersAreGivenToCandidatesAndReturnedAsJson() {
        AppState state = AppState.getInstance();
        state.players = new ArrayList<>();
        state.seats = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            Player player = new Player();
            player.number = i;
            player.nickname = "玩家" + i;
            state.players.add(player);
            state.seats.add(new OptionItem(i, i + "号"));
        }
        Intent intent = new Intent().putExtra("playerJson", "[3,5]");
        LytVoteActivity vote = Robolectric.buildActivity(LytVoteActivity.class, intent).setup().get();
        assertEquals("3号 玩家3\n5号 玩家5\n弃票\n", Screen.describe(rows(vote)));

        assertEquals("1号 2号 4号 6号 7号", vote(vote, 0, 0, 1));
        assertEquals("3号 玩家3\n1号 2号 \n5号 玩家5\n弃票\n", Screen.describe(rows(vote)));
        assertEquals("4号 6号 7号", vote(vote, 2, 0));

        shadowOf(vote).clickMenuItem(R.id.menu_done);
        assertEquals(Activity.RESULT_OK, shadowOf(vote).getResultCode());
        assertEquals("[{\"competitor\":3,\"voterList\":[1,2]},{\"competitor\":5,\"voterList\":[]},{\"competitor\":0,\"voterList\":[4]}]",
                shadowOf(vote).getResultIntent().getStringExtra("playerJson"));
    }
}
