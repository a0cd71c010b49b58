/*
 * Robolectric tests for the nickname editor and the TTS text editor. They drive each activity
 * through its toolbar menu and dialogs with the Screen helper. They then check both what the
 * screen lists and what is written to the fixed files in external storage. One test registers the
 * instance on the default EventBus to record the codes of posted MessageEvents, and the After step
 * unregisters it so no later test sees it.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.wolf.core.AppConfig;

import com.dalrario.wolf.view.LytPlayerNicknameEditorActivity;
import com.dalrario.wolf.view.LytTtsContentEditorActivity;
import com.sm.werewolf.helper.MessageEvent;

import common.game.core.AppPaths;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    /**
     * Only onEvent fills this, and only while the instance is registered. JUnit makes a new
     * instance for each test, so the list starts empty every time.
     */
    private final List<Integer> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        posted.add(event.what);
    }

    /**
     * The paths are fixed when their classes load, in the first test's external storage, while
     * Robolectric gives each test a storage of its own: start each test as a first run.
     */
    @Before
    public void noFilesYet() {
        for (String path : new String[]{AppConfig.nicknameFilePath, AppPaths.TTS_CONTENT_PATH}) {
            new File(path).delete();
            // Recreates the parent folder because the editors write there and a new test's storage
            // may not have it yet.
            new File(path).getParentFile().mkdirs();
        }
    }

    @After
    public void unregister() {
        // Guarded because only one test registers the instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private static String read(String path) throws Exception {
        // Reads the whole file as UTF-8 because the stored text is not ASCII.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Follows the user's steps: the add menu item, then the dialog, whose first described line
     * must be its title. It then types into the EditText inside the dialog's custom view and
     * presses the positive button through Screen.confirm.
     */
    private static void add(LytPlayerNicknameEditorActivity editor, String nickname) {
        shadowOf(editor).clickMenuItem(R.id.menu_add_player_nickname);
        AlertDialog dialog = Screen.dialog();
        assertEquals("添加昵称", Screen.describe(dialog.getWindow().getDecorView()).split("\n")[0]);
        // Takes the field as the first child of the AppCompat custom panel, so the dialog's own
        // view must be an EditText added there.
        EditText field = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        field.setText(nickname);
        Screen.confirm();
    }

    private static String listed(LytPlayerNicknameEditorActivity editor) {
        // The list is laid out first so it has rows to describe; the result is one line per row,
        // each ending in a newline.
        return Screen.describe(Screen.laidOut((RecyclerView) editor.findViewById(R.id.rv_player_list)));
    }

    @Test
    public void nicknamesAreAddedListedSavedAndAnnounced() throws Exception {
        // Registered before the editor starts so that any event posted while it loads or saves is
        // captured.
        EventBus.getDefault().register(this);
        LytPlayerNicknameEditorActivity editor = Robolectric.buildActivity(LytPlayerNicknameEditorActivity.class).setup().get();
        add(editor, "阿狼");
        add(editor, "阿明");
        // Each add appends in order, and the file stores each nickname on its own line with a
        // trailing newline.
        assertEquals("阿狼\n阿明\n", listed(editor));
        assertEquals("阿狼\n阿明\n", read(AppConfig.nicknameFilePath));
        // Only checks that an event with code 107 was among those posted; others may have been
        // posted too.
        assertTrue(posted.contains(107));
    }

    @Test
    public void anEmptyNameOrOneWithACommaOnlyToasts() throws Exception {
        LytPlayerNicknameEditorActivity editor = Robolectric.buildActivity(LytPlayerNicknameEditorActivity.class).setup().get();
        add(editor, "");
        assertEquals("昵称不能为空，也不能包含逗号", Screen.toast());
        // The second name holds a full-width comma and is refused like the empty one. Nothing is
        // listed and the file is never created.
        add(editor, "阿狼，阿明");
        assertEquals("", listed(editor));
        assertFalse(new File(AppConfig.nicknameFilePath).exists());
    }

    @Test
    public void tappingANameAndConfirmingRemovesIt() throws Exception {
        LytPlayerNicknameEditorActivity editor = Robolectric.buildActivity(LytPlayerNicknameEditorActivity.class).setup().get();
        add(editor, "阿狼");
        add(editor, "阿明");
        Screen.laidOut((RecyclerView) editor.findViewById(R.id.rv_player_list)).getChildAt(0).performClick();
        // Idling runs anything the tap posted to the main thread, such as the removal dialog,
        // before confirm presses its button.
        shadowOf(Looper.getMainLooper()).idle();
        Screen.confirm();
        assertEquals("阿明\n", listed(editor));
        // Removing the first row rewrites the file with only the remaining name.
        assertEquals("阿明\n", read(AppConfig.nicknameFilePath));
    }

    @Test
    public void ttsTextStartsWithTheDefaultAndKeepsWhatIsSaved() throws Exception {
        LytTtsContentEditorActivity editor = Robolectric.buildActivity(LytTtsContentEditorActivity.class).setup().get();
        EditText content = editor.findViewById(R.id.et_tts_content);
        // On a first run there is no file, so the editor shows the default announcer text and also
        // writes it to the file.
        assertTrue(content.getText().toString().startsWith("天黑请闭眼。\n狼人请睁眼"));
        assertTrue(read(AppPaths.TTS_CONTENT_PATH).startsWith("天黑请闭眼。"));

        content.setText("天黑了\n请闭眼");
        // Done saves the text with a newline appended and finishes the screen. Reopening reads the
        // file back without that final newline, as the last two asserts show.
        shadowOf(editor).clickMenuItem(R.id.menu_done);
        assertTrue(editor.isFinishing());
        assertEquals("天黑了\n请闭眼\n", read(AppPaths.TTS_CONTENT_PATH));
        LytTtsContentEditorActivity reopened = Robolectric.buildActivity(LytTtsContentEditorActivity.class).setup().get();
        assertEquals("天黑了\n请闭眼", ((EditText) reopened.findViewById(R.id.et_tts_content)).getText().toString());
    }
}
