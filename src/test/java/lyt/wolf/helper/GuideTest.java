/*
 * Tests the guide screen. Tapping the contact number copies it to the clipboard and shows a toast.
 * The toolbar set up by BaseToolbarActivity shows the title and a navigation icon that closes the
 * screen.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.sm.werewolf.helper.view.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void tappingTheNumberCopiesItAndToasts() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.tv_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) guide.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must match exactly, with no extra characters.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", Screen.toast());
    }

    @Test
    public void theToolbarShowsTheTitleAndItsBackArrowCloses() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Toolbar toolbar = guide.findViewById(R.id.toolbar);
        assertEquals("使用说明", toolbar.getTitle().toString());
        // The back arrow is found as an ImageButton child of the toolbar rather than by an id, so
        // each such child is clicked; the screen must be finishing afterwards.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
    }
}
