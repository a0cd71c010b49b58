/*
 * Covers the players page of the main screen. It checks nicknames loaded from a text file in
 * external storage, seat marks and badge colours set by the id and alive-state actions, removing
 * and adding seats, replaying a roster, and exporting a review to the clipboard. Tests drive the
 * page through a per-test Game and read the results as seat strings, drawable resource ids and
 * toasts.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sm.werewolf.helper.view.NewGameActivity;
import com.sm.werewolf.helper.view.PlayerListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayersPageTest {
    private final Game game = new Game();

    @After
    public void close() {
        game.close();
    }

    /**
     * Builds a fresh row view for the position instead of reading one from the screen, then
     * returns the resource id Robolectric recorded for the tv_id background.
     */
    private int colour(int position) {
        View seat = game.seats().getAdapter().getView(position, null, game.seats());
        return shadowOf(seat.findViewById(R.id.tv_id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void nicknamesComeFromTheFileWrittenWithDefaultsOnFirstRun() throws Exception {
        // The test expects the file to exist already, written with the default nicknames when the
        // main screen first opened.
        File file = new File(Environment.getExternalStorageDirectory(), "lyt-wolf-player.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("小明,avatar_1\n小红,avatar_2\n"));
        // Two wolves and two villagers make four seats; picking the second default nickname for
        // seat 2 names it.
        game.newGame(2, 2);
        game.seatAction(1, "昵称", "小红");
        assertEquals("|2号 小红", game.seat(1));
    }

    @Test
    public void aLineWithoutACommaIsSkippedAndPicksStillNameTheTappedNickname() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "lyt-wolf-player.txt");
        // Writes three name and avatar pairs split by commas, with an empty line between the first
        // and second.
        Files.write(file.toPath(), "老王,w1\n\n老李,w2\n老张,w3\n".getBytes(StandardCharsets.UTF_8));
        // A second Game is opened so that the rewritten file is read; it is closed at the end, and
        // the field's own Game is closed by @After.
        Game reopened = new Game();
        reopened.newGame(1, 1);
        // Picking by label rather than by position checks that the skipped empty line does not
        // shift which nickname a tap selects.
        reopened.seatAction(0, "昵称", "老李");
        reopened.seatAction(1, "昵称", "老张");
        assertEquals("|1号 老李", reopened.seat(0));
        assertEquals("|2号 老张", reopened.seat(1));
        reopened.close();
    }

    @Test
    public void idTermAndAliveStateSetTheSeatsMarkAndColour() {
        // Two wolves, two villagers, the seer and cupid give six seats, and the first four are
        // given ids.
        game.newGame(2, 2, R.id.switch_seer, R.id.switch_cupid);
        game.seatAction(0, "身份", "狼人");
        game.seatAction(1, "身份", "预言家");
        game.seatAction(2, "身份", "平民");
        game.seatAction(3, "身份", "丘比特");
        assertEquals("狼|1号 玩家", game.seat(0));
        // Faction is looked up by seat number as a string: the wolf gives 2 and the seer gives 1.
        assertEquals(2, PlayerListFragment.getPlayerFaction("1"));
        assertEquals(R.drawable.circle_red_bg, colour(0));
        assertEquals("预|2号 玩家", game.seat(1));
        assertEquals(1, PlayerListFragment.getPlayerFaction("2"));
        assertEquals(R.drawable.circle_blue_bg, colour(1));
        // A villager's badge is white and cupid's is purple.
        assertEquals(R.drawable.circle_white_bg, colour(2));
        assertEquals(R.drawable.circle_purple_bg, colour(3));

        // Setting cupid's first-phase camp to third party turns its badge orange.
        game.seatAction(3, "首阶段", "第三方");
        assertEquals(R.drawable.circle_orange_bg, colour(3));
        // Death turns the seer's badge grey, and coming back alive restores its blue, so the alive
        // state overrides the faction colour.
        game.seatAction(1, "存活状态", "死亡");
        assertEquals(R.drawable.circle_gray_bg, colour(1));
        game.seatAction(1, "存活状态", "存活");
        assertEquals(R.drawable.circle_blue_bg, colour(1));
    }

    @Test
    public void removingAMiddleSeatRenumbersTheSeatsAfterIt() {
        game.newGame(2, 3);
        game.seatAction(3, "昵称", "小丽");
        // Clicks the third seat and passes no row view, so only the position and id reach the
        // listener.
        game.seats().performItemClick(null, 2, 2);
        Screen.choose("删除玩家");
        Screen.confirm();
        // Five seats become four: the old seat 4, with its nickname, moves up to number 3 and the
        // old seat 5 becomes 4.
        assertEquals(4, game.seats().getAdapter().getCount());
        assertEquals("|2号 玩家", game.seat(1));
        assertEquals("|3号 小丽", game.seat(2));
        assertEquals("|4号 玩家", game.seat(3));
    }

    @Test
    public void addingAVillagerNeedsAGameAndTakesTheNextSeat() {
        // Without a game, adding a player only shows a toast asking for a new game first.
        game.menu(game.playersPage, R.id.menu_add_player);
        assertEquals("请先创建新游戏", Screen.toast());

        game.newGame(2, 2);
        game.menu(game.playersPage, R.id.menu_add_player);
        // Confirming adds a fifth seat at the end.
        Screen.confirm();
        assertEquals(5, game.seats().getAdapter().getCount());
        assertEquals("|5号 玩家", game.seat(4));
    }

    @Test
    public void replayingTheRosterKeepsNicknamesAndClearsRoles() {
        game.newGame(2, 2);
        game.seatAction(0, "昵称", "小明");
        game.seatAction(0, "身份", "狼人");
        // Confirming replays the roster: the nickname stays and the wolf id is cleared, so the
        // badge is white again.
        game.menu(game.playersPage, R.id.menu_new_game);
        Screen.confirm();
        assertEquals("|1号 小明", game.seat(0));
        assertEquals(R.drawable.circle_white_bg, colour(0));

        game.menu(game.playersPage, R.id.menu_new_game);
        // Choosing the negative button instead starts the new-game setup screen.
        Screen.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewGameActivity.class.getName(),
                shadowOf(game.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportPutsTheReviewOnTheClipboard() {
        // One wolf, one villager and the seer give three seats; seat 1 is named and made the wolf
        // and seat 2 the seer, then night falls and the wolves kill seat 2.
        game.newGame(1, 1, R.id.switch_seer);
        game.seatAction(0, "昵称", "小明");
        game.seatAction(0, "身份", "狼人");
        game.seatAction(1, "身份", "预言家");
        game.menu(game.eventsPage, R.id.menu_night);
        Screen.choose("天黑了");
        game.menu(game.eventsPage, R.id.menu_night);
        Screen.choose("狼人击杀");
        Screen.choose("2号");

        game.menu(game.playersPage, R.id.menu_export);
        ClipboardManager clipboard = (ClipboardManager) game.main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected review has a header, one line per seat with its id or nothing after the
        // colon, a blank line, then each night's events with the victim's mark after the seat
        // number.
        assertEquals("【复盘】\n1号 小明：狼人\n2号 玩家：预言家\n3号 玩家：\n\n第1夜\n狼人击杀2号预\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", Screen.toast());
    }
}
