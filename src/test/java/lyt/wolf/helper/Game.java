package lyt.wolf.helper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sm.werewolf.helper.view.EventFragment;
import com.sm.werewolf.helper.view.MainActivity;
import com.sm.werewolf.helper.view.NewGameActivity;
import com.sm.werewolf.helper.view.PlayerListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: a running main screen, driven as a person drives it. */
public class Game {
    public final ActivityController<? extends MainActivity> controller;
    public final MainActivity main;
    public final View playersPage;
    public final View eventsPage;

    public Game() {
        this(Robolectric.buildActivity(MainActivity.class));
    }

    public Game(ActivityController<? extends MainActivity> controller) {
        this.controller = controller.setup();
        main = this.controller.get();
        View players = null;
        View events = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayerListFragment) {
                players = fragment.getView();
            } else if (fragment instanceof EventFragment) {
                events = fragment.getView();
            }
        }
        playersPage = players;
        eventsPage = events;
    }

    /**
     * Closes the dialogs still open, so the app-wide DialogManager keeps none for later tests, and
     * ends the screen, so its pages leave the event bus.
     */
    public void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        controller.pause().stop().destroy();
    }

    /** Sets the bars, turns the switches on in NewGameActivity, and taps done. */
    public NewGameActivity newGame(int wolves, int villagers, int... switchIds) {
        NewGameActivity setup = Robolectric.buildActivity(NewGameActivity.class).setup().get();
        ((SeekBar) setup.findViewById(R.id.sb_wolf_num)).setProgress(wolves);
        ((SeekBar) setup.findViewById(R.id.sb_villagers_num)).setProgress(villagers);
        for (int id : switchIds) {
            setup.findViewById(id).performClick();
        }
        shadowOf(setup).clickMenuItem(R.id.menu_done);
        shadowOf(Looper.getMainLooper()).idle();
        return setup;
    }

    public void menu(View page, int itemId) {
        ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public GridView seats() {
        return playersPage.findViewById(R.id.gv_player);
    }

    /** A seat as it shows: its role mark, then its number and nickname. */
    public String seat(int position) {
        View view = seats().getAdapter().getView(position, null, seats());
        return ((TextView) view.findViewById(R.id.tv_id)).getText() + "|"
                + ((TextView) view.findViewById(R.id.tv_position)).getText();
    }

    /** Taps a seat and picks the action, then the option in the dialog that follows. */
    public void seatAction(int position, String action, String option) {
        seats().performItemClick(null, position, position);
        Screen.choose(action);
        Screen.choose(option);
    }

    /** The event page's rows, a line each. */
    public String log() {
        return Screen.describe(eventsPage.findViewById(R.id.ll_event_container));
    }
}
