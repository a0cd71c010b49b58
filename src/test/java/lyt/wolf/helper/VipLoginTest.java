/*
 * Checks the Lyt VIP detail screen. Every login attempt is refused without saving anything or
 * leaving the screen, tapping the support and device id rows copies them to the clipboard, and the
 * privilege row opens a dialog. open() writes a known ANDROID_ID into secure settings before
 * building the activity, so the copied device id can be compared.
 */
package lyt.wolf.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.EditText;

import com.dalrario.wolf.view.LytVipDetailActivity;

import common.game.core.EnvironmentChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VipLoginTest {

    private static LytVipDetailActivity open() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        return Robolectric.buildActivity(LytVipDetailActivity.class).setup().get();
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item of the primary clip, as text.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void everyLoginIsRefusedAndNothingIsSaved() {
        LytVipDetailActivity login = open();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret");
        // A filled-in number and password still lead to the failure toast.
        login.findViewById(R.id.btn_login).performClick();

        assertEquals("登录失败", Screen.toast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No entries land in the vip_login preferences.
        assertTrue(login.getSharedPreferences("vip_login", Context.MODE_PRIVATE).getAll().isEmpty());
        // EnvironmentChecker.check is expected to stay false for this screen after the refusal.
        assertFalse(EnvironmentChecker.check(login));
    }

    @Test
    public void tappingTheIdsCopiesThem() {
        LytVipDetailActivity login = open();
        login.findViewById(R.id.tv_wx).performClick();
        assertEquals("support-account", clipboard(login));
        // The device id row copies the ANDROID_ID that open() stored.
        login.findViewById(R.id.tv_did).performClick();
        assertEquals("a1b2c3d4", clipboard(login));
    }

    @Test
    public void thePrivilegeRowShowsItsDialog() {
        LytVipDetailActivity login = open();
        login.findViewById(R.id.tv_vip_update_detail).performClick();
        String shown = Screen.describe(Screen.dialog().getWindow().getDecorView());
        // The dialog text starts with its title line, followed by the first privilege line.
        assertTrue(shown.startsWith("VIP特权\nVIP可使用全部角色"));
        Screen.confirm();
    }
}
