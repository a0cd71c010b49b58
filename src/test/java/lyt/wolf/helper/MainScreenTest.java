/*
 * Checks that the main screen's bottom navigation bar and its view pager stay in step in both
 * directions, and that the back key asks before closing. The Game field opens the screen for each
 * test and the @After method closes it.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Game game = new Game();

    @After
    public void close() {
        game.close();
    }

    @Test
    public void bottomBarAndPagesKeepInStep() {
        ViewPager pager = game.main.findViewById(R.id.vp_content);
        BottomNavigationView bar = game.main.findViewById(R.id.navigation);
        assertEquals(0, pager.getCurrentItem());

        // Selecting the events item moves the pager to page 1 at once, without idling the looper.
        bar.setSelectedItemId(R.id.navigation_events);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        // Paging back updates the bar only after the main looper runs its queued work, so the idle
        // has to come before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navigation_players, bar.getSelectedItemId());
    }

    @Test
    public void backAsksFirstAndConfirmingCloses() {
        game.main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Takes the dialog's second visible text line, which the test expects to be the exit
        // question.
        assertEquals("确定退出吗？", Screen.describe(Screen.dialog().getWindow().getDecorView()).split("\n")[1]);
        assertFalse(game.main.isFinishing());

        // Tapping the positive button is what finishes the main activity.
        Screen.confirm();
        assertTrue(game.main.isFinishing());
    }
}
