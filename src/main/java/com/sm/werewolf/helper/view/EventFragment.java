/*
 * Keeps a running log of a werewolf game, as text rows on screen and a parallel JSON array, driven
 * by toolbar menus that open chains of selection dialogs. A bus message with code 100 carries a
 * settings JSON string, and parseGameSettings turns it into role counts and the seat and role
 * lists the dialogs offer. Each finished choice calls recordEvent and then addEventView, so JSON
 * entry i and row i describe the same event. A code-101 message is answered by posting code 102
 * with the whole array as a string. Until code 100 arrives, the menu handler opens no dialog.
 */
package com.sm.werewolf.helper.view;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sm.lib.model.OptionItem;
import com.sm.lib.widget.DialogManager;
import com.sm.lib.widget.MenuItemClickListener;
import com.sm.lib.widget.ToastHelper;
import com.sm.werewolf.helper.MessageEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import common.game.core.AppState;
import lyt.wolf.helper.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Everything below is reset when a new game message arrives, except the view references and the
 * endings list, which are built once in createContentView.
 */
public class EventFragment extends BaseFragment {

    private Toolbar toolbar;
    private ScrollView scrollView;
    private LinearLayout eventContainer;
    /**
     * The empty-state view is hidden on the first game start, and nothing in this class shows it
     * again.
     */
    private RelativeLayout emptyView;

    /**
     * Event log in display order. On every shown path a row is added only right after its entry is
     * recorded, and long-press removal deletes both at one index, so entry i always matches child
     * i of eventContainer.
     */
    private JSONArray events;
    /**
     * Role counts copied from the settings JSON. The menus and role list only test zero against
     * non-zero, while playerCount sets how many seats are offered.
     */
    private int playerCount, devilCount, wolfKingCount, beautyWolfCount,
            seerCount, witchCount, hunterCount, saviorCount, idiotCount,
            robberCount, cupidCount, hybridCount, whiteWolfKingCount, knightCount;

    /**
     * Number of night headers logged in the current game, reset to 0 on each new game. It numbers
     * the night and day headers and gates the first-night-only options.
     */
    private int nightNumber;
    /**
     * Selection sources. players has one item per seat with the seat number as id, roles uses role
     * string resources as ids, and endings uses the three side resources; a dialog passes the
     * chosen id straight to its listener.
     */
    private List<OptionItem> players, roles, endings;
    /**
     * Seat labels for the multi-choice dialog, where checkbox index i stands for seat i+1.
     */
    private String[] playerNumbers;
    /**
     * Set by the first game-start message and never cleared here. The guard in handleMenuItem
     * depends on it, because players, roles and playerNumbers stay null until settings are parsed.
     */
    private boolean gameStarted;

    //菜单选项动作
    public boolean handleMenuItem(final int resId) {
        // Returns false in every branch; the toolbar listener ignores the result.
        if (!gameStarted) {
            ToastHelper.show(getContext(), getString(R.string.toast_info_create_game_first));
            return false;
        }
        //record event
        if (resId == R.id.menu_day) {
            showDayEventDialog();
            // The scroll is posted, so it runs after the current layout pass. The row itself is
            // only added when the dialog chain finishes, and addEventView scrolls again then.
            scrollToBottom();
        } else if (resId == R.id.menu_night) {
            showNightEventDialog();
            scrollToBottom();
        }
        return false;
    }

    //晚上发生的事件
    private void showNightEventDialog() {
        // The same title string is passed to dismissDialogs after a choice to close this dialog.
        final String title = getString(R.string.select_night_event);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                createNightEventOptions(),
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        // The ids here are the menu string resources from createNightEventOptions.
                        // The follow-up dialog is opened before this one is dismissed.
                        onNightEventSelected(resId);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    private void onNightEventSelected(final int resId) {
        // Every id that createNightEventOptions can produce has a case here; any other id does
        // nothing.
        switch (resId) {
            case R.string.menu_event_cupid:
                showCupidDialog();
                break;
            case R.string.menu_event_beauty_wolf:
                showBeautyWolfDialog();
                break;
            case R.string.menu_event_wolf:
                showWolfDialog();
                break;
            case R.string.menu_event_devil:
                showDevilDialog();
                break;
            case R.string.menu_event_hybrid:
                showHybridDialog();
                break;
            case R.string.menu_event_seer:
                showSeerDialog();
                break;
            case R.string.menu_event_witch_poison:
                showWitchPoisonDialog();
                break;
            case R.string.menu_event_witch_antidote:
                showWitchAntidoteDialog();
                break;
            case R.string.menu_event_savior:
                showSaviorDialog();
                break;
            case R.string.menu_event_night:
                startNight();
                break;
            case R.string.menu_event_robber:
                startRobber();
                break;
        }
    }

    /**
     * The robber flow is three dialogs in a row: seat, role taken, role discarded. Only the last
     * step records anything, so if the chain stops earlier the log is untouched.
     */
    private void startRobber() {
        showRobberPlayerDialog();
    }

    private void startNight() {
        // The counter is incremented before formatting. From 0 the header reads night 1, and the
        // next one reads night 2. The number is stored as an integer parameter.
        ++nightNumber;
        recordEvent(R.string.event_the_night, nightNumber);
        String text = getString(R.string.event_the_night, nightNumber);
        // Every header after the first gets a blank line before it to separate rounds, and the
        // first night gets none.
        if (nightNumber > 1) {
            text = "\n" + text;
        }
        addEventView(text);
    }

    private void showCupidDialog() {
        // Two single-seat selections in a row. loverA is captured by the inner listener, and only
        // the second pick records the event.
        final String title = getString(R.string.dialog_title_cupid_select_lovers_a);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int loverA) {
                        DialogManager.getInstance().dismissDialogs(title);
                        // This title shadows the outer one, so each dismissDialogs call closes its
                        // own dialog.
                        final String title = getString(R.string.dialog_title_cupid_select_lovers_b);
                        DialogManager.getInstance().showSelectionDialog(hostActivity,
                                title,
                                players,
                                new DialogManager.ItemSelectListener() {
                                    @Override
                                    public void onItemSelected(final int loverB) {
                                        // Both seat numbers are stored as strings, in the order
                                        // they were picked.
                                        recordEvent(R.string.event_cupid, String.valueOf(loverA), String.valueOf(loverB));
                                        String event = getString(R.string.event_cupid,
                                                String.valueOf(loverA),
                                                "",
                                                String.valueOf(loverB),
                                                "");
                                        addEventView(event);
                                        DialogManager.getInstance().dismissDialogs(title);
                                    }
                                });
                    }
                });
    }

    private void showWolfDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        // resId here is a seat number from players, not a resource id. It is
                        // stored as a string, so seats are text parameters in the log.
                        recordEvent(R.string.event_wolf, String.valueOf(resId));
                        String event = getString(R.string.event_wolf,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Offered only on the first night, and only when the settings list a hybrid; see
     * createNightEventOptions.
     */
    private void showHybridDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_hybrid, String.valueOf(resId));
                        String event = getString(R.string.event_hybrid,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Offered every night whenever the settings contain a savior, with the protected seat logged
     * as text.
     */
    private void showSaviorDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_savior, String.valueOf(resId));
                        String event = getString(R.string.event_savior,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Offered every night when a devil is configured. It follows the same one-seat
     * record-then-show pattern as showWolfDialog.
     */
    private void showDevilDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_devil, String.valueOf(resId));
                        String event = getString(R.string.event_devil,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * A non-zero beauty wolf count also enables the die-for-love option on the day menu.
     */
    private void showBeautyWolfDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_beauty_wolf, String.valueOf(resId));
                        String event = getString(R.string.event_beauty_wolf,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Antidote and poison are separate night options, and both appear whenever a witch exists. So
     * a night can log either, both or neither.
     */
    private void showWitchAntidoteDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_witch_antidote, String.valueOf(resId));
                        String event = getString(R.string.event_witch_antidote,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    private void showWitchPoisonDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_witch_poison, String.valueOf(resId));
                        String event = getString(R.string.event_witch_poison,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Only the checked seat is logged. The result of the check is not recorded by this dialog.
     */
    private void showSeerDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_seer, String.valueOf(resId));
                        String event = getString(R.string.event_seer,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    //抢劫者选择who为玩家
    private void showRobberPlayerDialog() {
        final String title = getString(R.string.dialog_title_robber_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        showRobberRoleDialog(resId);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    //抢劫者选择who为身份
    private void showRobberRoleDialog(final int who) {
        // who is the seat from the previous step. The role list depends on the counts from the
        // latest settings.
        final String title = getString(R.string.dialog_title_robber_select_role);
        DialogManager.getInstance().showSelectionDialog(this.hostActivity,
                title,
                roles,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        // resId is a role string resource from roles, and it is carried forward as
                        // robberId.
                        showRobberDiscardDialog(who, resId);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    //抢劫者选择who为舍弃的卡牌
    private void showRobberDiscardDialog(final int who, final int robberId) {
        final String title = getString(R.string.dialog_title_robber_discard_role);
        DialogManager.getInstance().showSelectionDialog(this.hostActivity,
                title,
                roles,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        // Both roles are turned into display text with getString before logging.
                        // The log therefore holds role names as text and the seat as a number
                        // string.
                        recordEvent(R.string.event_robber, String.valueOf(who), getString(robberId), getString(resId));
                        String event = getString(R.string.event_robber, String.valueOf(who), getString(robberId), getString(resId));
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * A single-seat day event. It is offered on every day menu, whatever the settings.
     */
    private void showVoteOutDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_vote_out, String.valueOf(resId));
                        String event = getString(R.string.event_vote_out,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Offered on the day menu only when the settings include a hunter.
     */
    private void showHunterDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_hunter, String.valueOf(resId));
                        String event = getString(R.string.event_hunter,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Offered only when an idiot is configured. Here the format call receives just the seat, with
     * no trailing empty argument.
     */
    private void showIdiotDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int resId) {
                        recordEvent(R.string.event_idiot, String.valueOf(resId));
                        String event = getString(R.string.event_idiot,
                                String.valueOf(resId));
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    private void showKnightDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        // 被查验玩家的阵营为 2 时骑士决斗成功
                        int outcome = PlayerListFragment.getPlayerFaction(String.valueOf(resId)) == 2
                                ? R.string.event_knight_win : R.string.event_knight_fail;
                        recordEvent(outcome, String.valueOf(resId));
                        String event = getString(outcome,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Offered on every day, whatever the settings. The seat is both logged and shown.
     */
    private void showWolfSuicideDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        recordEvent(R.string.event_wolf_suicide, String.valueOf(resId));
                        String event = getString(R.string.event_wolf_suicide, String.valueOf(resId));
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Offered on the day menu only when the wolf king count is non-zero.
     */
    private void showWolfKingDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        recordEvent(R.string.event_wolf_king, String.valueOf(resId));
                        String event = getString(R.string.event_wolf_king,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Offered on the day menu only when the settings include a white wolf king.
     */
    private void showWhiteWolfKingDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        recordEvent(R.string.event_white_wolf_king, String.valueOf(resId));
                        String event = getString(R.string.event_white_wolf_king,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * Enabled on the day menu when either a cupid or a beauty wolf is configured.
     */
    private void showDieForLoveDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        recordEvent(R.string.event_die_for_love, String.valueOf(resId));
                        String event = getString(R.string.event_die_for_love,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    private void showGameEndingDialog() {
        final String title = getString(R.string.dialog_title_game_ending);
        // Uses the endings list, so resId is a side string resource and its text is logged.
        // Recording an ending does not clear gameStarted, so the menus stay usable afterwards.
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                endings,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        recordEvent(R.string.event_game_over, getString(resId));
                        String event = getString(R.string.event_game_over, getString(resId));
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    /**
     * 选择白天发生的事件
     */
    private void showDayEventDialog() {
        final String title = getString(R.string.select_day_event);
        // The option list is rebuilt from the current counts each time this dialog opens.
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                createDayEventOptions(),
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        onDayEventSelected(resId);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    //chioce actions
    private void onDayEventSelected(final int resId) {
        // Every id from createDayEventOptions has a case. Day start, nobody out and badge lost
        // record at once, and the rest open a further dialog.
        switch (resId) {
            case R.string.menu_event_day:
                recordDayStart();
                break;
            case R.string.menu_event_nobody_out:
                recordNobodyOut();
                break;
            case R.string.menu_event_someone_out:
                showSomeoneOutDialog();
                break;
            case R.string.menu_event_badge_got:
                showBadgeGotDialog();
                break;
            case R.string.menu_event_badge_lost:
                recordBadgeLost();
                break;
            case R.string.menu_event_wolf_suicide:
                showWolfSuicideDialog();
                break;
            case R.string.menu_event_knight:
                showKnightDialog();
                break;
            case R.string.menu_event_white_wolf_king:
                showWhiteWolfKingDialog();
                break;
            case R.string.menu_event_vote_out:
                showVoteOutDialog();
                break;
            case R.string.menu_event_hunter:
                showHunterDialog();
                break;
            case R.string.menu_event_idiot:
                showIdiotDialog();
                break;
            case R.string.menu_event_wolf_king:
                showWolfKingDialog();
                break;
            case R.string.menu_event_die_for_love:
                showDieForLoveDialog();
                break;
            case R.string.menu_event_game_over:
                showGameEndingDialog();
                break;
        }
    }

    /**
     * A single-seat event. Like the others, it stores the seat as a string and shows the same text
     * as a row.
     */
    private void showBadgeGotDialog() {
        final String title = getString(R.string.dialog_title_select_player);
        DialogManager.getInstance().showSelectionDialog(hostActivity,
                title,
                players,
                new DialogManager.ItemSelectListener() {
                    @Override
                    public void onItemSelected(final int resId) {
                        recordEvent(R.string.event_badge_got, String.valueOf(resId));
                        String event = getString(R.string.event_badge_got,
                                String.valueOf(resId), "");
                        addEventView(event);
                        DialogManager.getInstance().dismissDialogs(title);
                    }
                });
    }

    private void recordBadgeLost() {
        // Logged with no parameters, so recordEvent writes an empty params array.
        recordEvent(R.string.event_badge_lost);
        addEventView(getString(R.string.event_badge_lost));
    }

    private void showSomeoneOutDialog() {
        // Unlike the single-seat dialogs, this one takes string labels and reports checkbox
        // states, so seats are rebuilt from positions.
        DialogManager.getInstance().showMultiChoiceDialog(hostActivity,
                getString(R.string.dialog_title_select_player),
                playerNumbers, null, new DialogManager.MultiChoiceCallback() {
                    @Override
                    public void onConfirm(boolean[] states, String[] items) {
                        // For example, states [true, false, true] gives the labels for seats 1 and
                        // 3, each followed by a space. With nothing checked the result is an empty
                        // string, which is still recorded.
                        String result = formatSelection(states);
                        recordEvent(R.string.event_someone_out, result);
                        String eventText = getString(R.string.event_someone_out, result);
                        addEventView(eventText);
                    }

                    private String formatSelection(boolean[] states) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < states.length; i++) {
                            if (states[i])
                                builder.append(getString(R.string.number, (i + 1))).append(" ");
                        }
                        return builder.toString();
                    }
                });
    }

    private void recordNobodyOut() {
        // Logged with no parameters, like the badge-lost event.
        recordEvent(R.string.event_nobody_out);
        addEventView(getString(R.string.event_nobody_out));
    }

    private void recordDayStart() {
        // Numbered nightNumber + 1 without changing the counter. Before any night it reads day 1,
        // and after the first night header it reads day 2. The leading newline is added every
        // time.
        recordEvent(R.string.event_the_day, nightNumber + 1);
        String text = "\n" + getString(R.string.event_the_day, nightNumber + 1);
        addEventView(text);
    }

    /**
     * 记录事件
     *
     * @param eventRes 事件的资源id
     * @param data     参数
     *                 <code>
     *                 event: RES_ID,
     *                 params:[data1,data2]
     *                 </code>
     */
    private void recordEvent(final int eventRes, final Object... data) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", eventRes);
            // With no extra arguments, data is an empty array, so params is written as an empty
            // array rather than left out.
            if (data != null) {
                JSONArray params = new JSONArray();
                for (int i = 0; i < data.length; i++) {
                    // Values are stored as passed: integers for night and day numbers, and strings
                    // for seats, role names and the ending.
                    params.put(data[i]);
                }
                json.put("params", params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        events.put(json);
    }

    private void addEventView(final String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = getResources().getDimensionPixelOffset(R.dimen.item_padding_4dp);
        // There is no left padding. The right, top and bottom edges use the item_padding_4dp
        // dimension.
        tv.setPadding(0, padding, padding, padding);
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                // The text is read from the pressed view when the press happens, so the confirm
                // message shows exactly what the row displays.
                final String event = ((TextView) view).getText().toString();
                DialogManager.getInstance().showConfirmDialog(hostActivity,
                        getString(R.string.dialog_remove_event, event),
                        getString(R.string.button_confirm), new DialogManager.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                // The index is looked up at confirm time rather than when the row
                                // was made, because earlier rows may have been removed since.
                                // Removing the same index from events keeps the pairing intact.
                                int index = eventContainer.indexOfChild(view);
                                events.remove(index);
                                eventContainer.removeViewAt(index);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                return false;
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Rows are appended at the end of the container, in the same order that recordEvent
        // appends entries.
        eventContainer.addView(tv, params);
        scrollToBottom();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        scrollView = rootView.findViewById(R.id.sv_event_container);
        eventContainer = rootView.findViewById(R.id.ll_event_container);
        emptyView = rootView.findViewById(R.id.rl_empty_state);
        toolbar.setTitle(R.string.app_name);
        // Item ids from game_event_menu go to handleMenuItem, which acts only on the day and night
        // items.
        toolbar.inflateMenu(R.menu.game_event_menu);
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener() {
            @Override
            public void onMenuItemClicked(final MenuItem menuItem) {
                handleMenuItem(menuItem.getItemId());
            }
        });
        // events and endings are created before registering on the bus. An export request
        // therefore finds a non-null array, and the ending dialog has its list even before any
        // game starts.
        events = new JSONArray();
        endings = createFactionOptions();
        // Registered when the view is created and unregistered in onDestroyView, so messages
        // arrive only while the views they change exist.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Built fresh on each call from the current counts, and options appear in the order they are
     * added. Day start, nobody out, someone out, badge events, wolf suicide, vote out and game
     * over are always present.
     */
    private List<OptionItem> createDayEventOptions() {
        List<OptionItem> options = new ArrayList<>();
        options.add(createOption(R.string.menu_event_day));
        options.add(createOption(R.string.menu_event_nobody_out));
        options.add(createOption(R.string.menu_event_someone_out));
        options.add(createOption(R.string.menu_event_badge_got));
        options.add(createOption(R.string.menu_event_badge_lost));
        if (knightCount != 0)
            options.add(createOption(R.string.menu_event_knight));
        if (whiteWolfKingCount != 0)
            options.add(createOption(R.string.menu_event_white_wolf_king));
        options.add(createOption(R.string.menu_event_wolf_suicide));
        options.add(createOption(R.string.menu_event_vote_out));
        if (hunterCount != 0)
            options.add(createOption(R.string.menu_event_hunter));
        if (idiotCount != 0)
            options.add(createOption(R.string.menu_event_idiot));
        if (wolfKingCount != 0)
            options.add(createOption(R.string.menu_event_wolf_king));
        if (cupidCount != 0 || beautyWolfCount != 0)
            options.add(createOption(R.string.menu_event_die_for_love));
        options.add(createOption(R.string.menu_event_game_over));
        return options;
    }

    private List<OptionItem> createNightEventOptions() {
        List<OptionItem> options = new ArrayList<>();
        options.add(createOption(R.string.menu_event_night));
        // Robber, cupid and hybrid appear only while nightNumber is 1, meaning after the first
        // night header and before the second. Before any night header is logged, nightNumber is 0
        // and they are not offered.
        if (nightNumber == 1) {
            if (robberCount != 0)
                options.add(createOption(R.string.menu_event_robber));
            if (cupidCount != 0)
                options.add(createOption(R.string.menu_event_cupid));
            if (hybridCount != 0)
                options.add(createOption(R.string.menu_event_hybrid));
        }
        if (saviorCount != 0)
            options.add(createOption(R.string.menu_event_savior));
        // The wolf kill and the night header itself are offered every night, whatever the
        // settings.
        options.add(createOption(R.string.menu_event_wolf));
        if (devilCount != 0)
            options.add(createOption(R.string.menu_event_devil));
        if (beautyWolfCount != 0)
            options.add(createOption(R.string.menu_event_beauty_wolf));
        if (witchCount != 0) {
            options.add(createOption(R.string.menu_event_witch_antidote));
            options.add(createOption(R.string.menu_event_witch_poison));
        }
        if (seerCount != 0)
            options.add(createOption(R.string.menu_event_seer));
        return options;
    }

    private OptionItem createOption(final int resId) {
        // The string resource id serves as both the option id and the label key, which is what the
        // two switch statements match on.
        return new OptionItem(resId, getString(resId));
    }

    private void scrollToBottom() {
        //hack:handler 待执行
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(final MessageEvent event) {
        // Runs on the main thread because of the subscription mode, so it can change views
        // directly. For code 100, obj is cast to String and parsed as the settings JSON.
        if (event.what == 100) {
            gameStarted = true;
            nightNumber = 0;
            emptyView.setVisibility(View.GONE);
            // Rows and log are cleared together, so their indexes match again from the start of
            // the new game.
            eventContainer.removeAllViews();
            events = new JSONArray();
            parseGameSettings((String) event.obj);
        } else if (event.what == 101) {
            String eventJson = getEventsJson();
            // The reply is a new message with code 102 that carries the serialized array, which
            // any subscriber to that code receives.
            EventBus.getDefault().post(new MessageEvent(102, eventJson));
        }
    }

    private String getEventsJson() {
        return events.toString();
    }

    /**
     * 新建游戏后,分析游戏设置以便用于后续事件发生时的选择
     *
     * @param data 游戏配置json
     */
    private void parseGameSettings(final String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optInt gives 0 for a missing or non-numeric key, so a role absent from the settings
            // just hides its options.
            playerCount = json.optInt("totalNum");
            devilCount = json.optInt("devil");
            whiteWolfKingCount = json.optInt("whiteWolfKing");
            wolfKingCount = json.optInt("wolfKing");
            beautyWolfCount = json.optInt("beautyWolf");
            seerCount = json.optInt("seer");
            witchCount = json.optInt("witch");
            hunterCount = json.optInt("hunter");
            saviorCount = json.optInt("savior");
            idiotCount = json.optInt("idiot");
            robberCount = json.optInt("robber");
            cupidCount = json.optInt("cupid");
            hybridCount = json.optInt("hybrid");
            knightCount = json.optInt("knight");

            //生成player列表以便点击sheet时使用
            createPlayerNumbers(playerCount);
            // The seat labels, seat list and role list are all derived from the counts above, so
            // they must be rebuilt after those counts are set.
            createPlayerList();
            createRoleList();
        } catch (JSONException e) {
            // If the JSON fails to parse, the exception is printed and the counts and lists from
            // the previous game stay in place.
            e.printStackTrace();
        }
    }

    /**
     * 生成玩家数字选择
     *
     * @param count 玩家数量，用于循环生成
     */
    private void createPlayerNumbers(final int count) {
        // A count of 0 gives an empty array, so the multi-choice dialog would list no seats.
        playerNumbers = new String[count];
        for (int i = 0; i < playerNumbers.length; i++) {
            // Labels use the same number resource as createPlayerList, so label i+1 here matches
            // seat id i+1 there.
            playerNumbers[i] = getString(R.string.number, (i + 1));
        }
    }

    private List<OptionItem> createRoleList() {
        // A new list replaces the field each time. Wolf and villagers are always included, and
        // every other role is added only when its count is non-zero.
        roles = new ArrayList<>();
        //基本的身份
        roles.add(new OptionItem(R.string.id_wolf, getString(R.string.id_wolf)));
        if (devilCount != 0)
            roles.add(new OptionItem(R.string.id_devil, getString(R.string.id_devil)));
        if (wolfKingCount != 0)
            roles.add(new OptionItem(R.string.id_wolf_king, getString(R.string.id_wolf_king)));
        if (whiteWolfKingCount != 0)
            roles.add(new OptionItem(R.string.id_white_wolf_king, getString(R.string.id_white_wolf_king)));
        if (beautyWolfCount != 0)
            roles.add(new OptionItem(R.string.id_beauty_wolf, getString(R.string.id_beauty_wolf)));
        roles.add(new OptionItem(R.string.id_villagers, getString(R.string.id_villagers)));
        if (seerCount != 0)
            roles.add(new OptionItem(R.string.id_seer, getString(R.string.id_seer)));
        if (witchCount != 0)
            roles.add(new OptionItem(R.string.id_witch, getString(R.string.id_witch)));
        if (saviorCount != 0)
            roles.add(new OptionItem(R.string.id_savior, getString(R.string.id_savior)));
        if (hunterCount != 0)
            roles.add(new OptionItem(R.string.id_hunter, getString(R.string.id_hunter)));
        if (idiotCount != 0)
            roles.add(new OptionItem(R.string.id_idiot, getString(R.string.id_idiot)));
        if (knightCount != 0)
            roles.add(new OptionItem(R.string.id_knight, getString(R.string.id_knight)));
        if (cupidCount != 0)
            roles.add(new OptionItem(R.string.id_cupid, getString(R.string.id_cupid)));
        if (hybridCount != 0)
            roles.add(new OptionItem(R.string.id_hybrid, getString(R.string.id_hybrid)));
        return roles;
    }

    /**
     * 创建游戏获胜方选择项
     *
     * @return {@code  List<OptionItem>}
     */
    private List<OptionItem> createFactionOptions() {
        // Three fixed sides, in the order human, wolf, third. Their string resources become the
        // ids the ending dialog passes on.
        List<OptionItem> list = new ArrayList<>();
        list.add(new OptionItem(R.string.role_term_human, getString(R.string.role_term_human)));
        list.add(new OptionItem(R.string.role_term_wolf, getString(R.string.role_term_wolf)));
        list.add(new OptionItem(R.string.role_term_third, getString(R.string.role_term_third)));
        return list;
    }

    private List<OptionItem> createPlayerList() {
        players = new LinkedList<>();
        // Seat ids start at 1 and match their labels. For example, with five players the ids are 1
        // to 5.
        for (int i = 1; i <= playerCount; i++) {
            players.add(new OptionItem(i, getString(R.string.number, i)));
        }
        // The same list object is handed to AppState.seats, so both refer to one list of seats.
        AppState.getInstance().seats = players;
        return players;
    }
}
