/*
 * Opens each edition's screen with a two-item id list in the RANDOM_ID_LIST extra and steps
 * through the show and confirm taps, checking the label, the revealed text and which views hide.
 * The shared helpers take the screen class, so each pair of @Test methods runs the same steps
 * against both activities. Each tap idles the main looper for a second and then pushes the slide
 * animation on tv_id to its end.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.dalrario.wolf.view.LytRandomIdActivity;
import com.sm.werewolf.helper.view.RandomIdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Both editions' random id screens: each player in turn shows, reads and confirms an id. */
@RunWith(RobolectricTestRunner.class)
public class RandomIdTest {

    private static Activity open(Class<? extends Activity> screen) {
        // With two ids, player 1 sees the first and player 2 the second; the list is copied into
        // an ArrayList because putStringArrayListExtra takes that type.
        Intent intent = new Intent().putStringArrayListExtra("RANDOM_ID_LIST", new ArrayList<>(Arrays.asList("狼人", "预言家")));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Moves the looper clock on by a second so that delayed posts from the tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the frame that a phone draws once the slide has run its time ends the animation
        Animation slide = screen.findViewById(R.id.tv_id).getAnimation();
        slide.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
    }

    private static void passesEachPlayerTheirId(Class<? extends Activity> screenClass) {
        Activity screen = open(screenClass);
        // The label counts players from 1, while the id list is read from index 0.
        assertEquals("请1号玩家查看身份", text(screen, R.id.tv_player_label));
        tap(screen, R.id.btn_show);
        assertEquals("狼人", text(screen, R.id.tv_id));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_i_see).getVisibility());

        tap(screen, R.id.btn_i_see);
        assertEquals("请2号玩家查看身份", text(screen, R.id.tv_player_label));
        // Confirming hides the previous id before the next player is asked.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_id).getVisibility());
        tap(screen, R.id.btn_show);
        assertEquals("预言家", text(screen, R.id.tv_id));

        tap(screen, R.id.btn_i_see);
        // After the last player, tv_id is reused for the all-done message, and the show button and
        // label hide.
        assertEquals("所有玩家都已查看身份", text(screen, R.id.tv_id));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_show).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_player_label).getVisibility());
    }

    private static void backAsksFirst(Class<? extends Activity> screenClass) {
        Activity screen = open(screenClass);
        // Back shows a dialog instead of finishing, and only confirming it finishes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        Screen.confirm();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passesEachPlayerTheirId() {
        passesEachPlayerTheirId(RandomIdActivity.class);
    }

    @Test
    public void backAsksFirst() {
        backAsksFirst(RandomIdActivity.class);
    }

    @Test
    public void vipEditionPassesEachPlayerTheirId() {
        // Runs the same steps against the Lyt edition's activity.
        passesEachPlayerTheirId(LytRandomIdActivity.class);
    }

    @Test
    public void vipEditionBackAsksFirst() {
        backAsksFirst(LytRandomIdActivity.class);
    }
}
