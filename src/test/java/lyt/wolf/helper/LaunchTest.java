/*
 * Drives the launcher path with Robolectric. launch() builds the splash from the package's launch
 * intent and checks that nothing starts until two seconds of main-looper time pass. It then
 * returns the intent the splash starts, which the tests open through Game. The tests cover the
 * plain and VIP main screens, a screen closed with back leaving the event bus, and a saved VIP
 * login that is refused.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalrario.wolf.view.LytMainActivity;
import com.sm.werewolf.helper.SplashActivity;
import com.sm.werewolf.helper.view.MainActivity;

import common.game.core.EnvironmentChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app's start as Android runs it: the launcher intent opens the splash, and after two seconds
 * the main screen follows. Run alone, it prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("lyt.wolf.helper");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals("作者：LYT　版本：2.6.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        // Nothing may start until the looper clock moves. The two-second idle then runs whatever
        // the splash scheduled.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void launcherShowsSplashThenMainScreen() {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Game game = new Game(Robolectric.buildActivity(MainActivity.class, next));
        // Prints instead of asserting, so this test fails only if the launch steps fail.
        System.out.println("The screen after the splash shows:\n" + Screen.describe(game.main.getWindow().getDecorView()));
        game.close();
    }

    @Test
    public void aScreenClosedWithBackLeavesTheEventBus() {
        Game first = new Game(Robolectric.buildActivity(MainActivity.class, launch()));
        // Back on the main screen asks for confirmation before leaving, and Screen.confirm accepts
        // it.
        first.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screen.confirm();
        first.close();

        Game again = new Game(Robolectric.buildActivity(MainActivity.class, launch()));
        again.newGame(1, 1);
        int toasts = ShadowToast.shownToastCount();
        again.menu(again.playersPage, R.id.menu_export);
        // The toast count must rise by exactly one, so only the live screen's pages handled the
        // export; pages left on the event bus would add more toasts.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        ClipboardManager clipboard = (ClipboardManager) again.main.getSystemService(Context.CLIPBOARD_SERVICE);
        // With one wolf and one villager, the review lists seats 1 and 2 with empty player names.
        assertEquals("【复盘】\n1号 玩家：\n2号 玩家：\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        again.close();
    }

    @Test
    public void savedVipLoginIsRefusedSoMainScreenOpens() {
        // A saved login alone is not enough: it is refused, so the launch still leads to the plain
        // MainActivity.
        EnvironmentChecker.saveLogin(RuntimeEnvironment.getApplication(), "13800000000", "secret");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void vipMainScreenRunsTheSamePages() {
        Game game = new Game(Robolectric.buildActivity(LytMainActivity.class));
        // Both pages' views are found, so the VIP screen builds the same players and events
        // fragments.
        assertNotNull(game.playersPage.findViewById(R.id.gv_player));
        assertNotNull(game.eventsPage.findViewById(R.id.ll_event_container));
        game.close();
    }
}
