/*
 * Robolectric tests of the events page's night and day menus, driven through Game on a fresh main
 * screen. Each menu opens a dialog of event choices that Screen.choose answers. The chosen events
 * become rows in the event container, which log() reads back line by line. Every test closes the
 * game afterwards so that dialogs and the screen do not carry over into the next test.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest {
    /**
     * Built when the test instance is made, so each test starts from a new MainActivity with no
     * game created.
     */
    private final Game game = new Game();

    @After
    public void close() {
        game.close();
    }

    /**
     * Opens the night menu and answers each dialog that follows in order; day does the same with
     * the day menu.
     */
    private void night(String... choices) {
        game.menu(game.eventsPage, R.id.menu_night);
        for (String choice : choices) {
            Screen.choose(choice);
        }
    }

    private void day(String... choices) {
        game.menu(game.eventsPage, R.id.menu_day);
        for (String choice : choices) {
            Screen.choose(choice);
        }
    }

    private String review() {
        // The export menu puts the review text on the clipboard, which is read back from the first
        // clip item.
        game.menu(game.playersPage, R.id.menu_export);
        ClipboardManager clipboard = (ClipboardManager) game.main.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void beforeAGameTheMenuOnlyToasts() {
        game.menu(game.eventsPage, R.id.menu_night);
        assertEquals("请先创建新游戏", Screen.toast());
        // With no game, the menu stops at the toast and no dialog is ever shown.
        assertNull(ShadowDialog.getLatestDialog());
        game.menu(game.eventsPage, R.id.menu_day);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nightsAreNumberedAndFirstNightRolesShowOnNightOneOnly() {
        game.newGame(2, 2, R.id.switch_seer, R.id.switch_robber, R.id.switch_cupid, R.id.switch_hybrid);
        // Before nightfall is chosen, the robber's choice is not offered. Choosing nightfall
        // starts night one, and only then do the first-night actions appear.
        game.menu(game.eventsPage, R.id.menu_night);
        assertFalse(Screen.rows().contains("盗贼选身份"));
        Screen.choose("天黑了");

        game.menu(game.eventsPage, R.id.menu_night);
        assertEquals("天黑了\n盗贼选身份\n丘比特连情侣\n混血儿选榜样\n狼人击杀\n预言家查验\n", Screen.rows());
        // The robber event asks for a seat, then the role kept, then the role discarded, and logs
        // them as one line.
        Screen.choose("盗贼选身份");
        Screen.choose("1号");
        Screen.choose("预言家");
        Screen.choose("平民");
        night("丘比特连情侣", "2号", "3号");
        night("混血儿选榜样", "4号");
        night("天黑了");
        // After a second nightfall the first-night actions are gone, leaving only the wolf kill
        // and the seer check.
        game.menu(game.eventsPage, R.id.menu_night);
        assertEquals("天黑了\n狼人击杀\n预言家查验\n", Screen.rows());

        // Each nightfall adds a numbered header row, and an empty line comes before the next
        // night's header.
        assertEquals("第1夜\n1号盗贼选择了预言家，舍弃了平民\n丘比特连接2号和3号为情侣\n混血儿选择4号为榜样\n\n第2夜\n", game.log());
    }

    @Test
    public void dayEventsRecordDayOutsDuelsAndTheEnd() {
        game.newGame(2, 2, R.id.switch_knight);
        // Seat 0 is made a wolf, so the knight's duel on seat 1 succeeds and the duel on seat 2
        // fails.
        game.seatAction(0, "身份", "狼人");
        night("天黑了");
        day("天亮了");
        day("公布死讯");
        ListView choices = Screen.dialog().getListView();
        // The death announcement dialog is a multi-choice list. Rows 0 and 2 are ticked and logged
        // as seats 1 and 3 out, under a day header numbered 2 after night one.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        Screen.confirm();
        day("骑士决斗", "1号");
        day("骑士决斗", "2号");
        day("游戏结束", "好人阵营");

        assertEquals("第1夜\n\n第2天\n1号 3号 出局\n骑士决斗1号，决斗成功\n骑士决斗2号，决斗失败\n游戏结束，好人阵营获胜\n", game.log());
    }

    @Test
    public void longPressAndConfirmRemovesARowFromViewAndLog() {
        game.newGame(2, 2);
        night("天黑了");
        night("狼人击杀", "3号");
        LinearLayout rows = game.eventsPage.findViewById(R.id.ll_event_container);
        View kill = rows.getChildAt(1);
        // A long press asks for confirmation and quotes the event's text. After confirming and
        // idling, only the night header is left, and the review ends with the same log after an
        // empty line.
        kill.performLongClick();
        assertTrue(Screen.describe(Screen.dialog().getWindow().getDecorView()).contains("确定删除事件“狼人击杀3号”吗？"));
        Screen.confirm();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("第1夜\n", game.log());
        assertTrue(review().endsWith("\n\n第1夜\n"));
    }
}
