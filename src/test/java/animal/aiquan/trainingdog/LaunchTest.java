/*
 * Drives app start-up on Robolectric: the first launch through the splash screen, the agreement
 * prompt and the permission request into the main screen, what refusing either step does, how the
 * permission helper matches reasons to permissions, and tab switching. The tests build activities
 * with Robolectric and check which activity each one starts next, what it stored, and which dialog
 * it showed. StartApp.launch supplies the full first-start path, and AppTest supplies the shared
 * setup and helpers such as next, texts and waitFor.
 */
package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.ui.activity.SplashActivity;
import animal.aiquan.trainingdog.ui.fragment.person.PersonFragment;
import animal.aiquan.trainingdog.ui.fragment.tool.ToolFragment;
import animal.aiquan.trainingdog.ui.fragment.trans.TransFragment;
import animal.aiquan.trainingdog.utils.PermissionsUtil;
import animal.aiquan.trainingdog.utils.SpUtil;

import com.fm.gq.permissioncheck.PCMActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {

    @Test
    public void firstStartGoesThroughThePromptAndLaterStartsSkipIt() {
        // After the full first start, the translate radio button is checked and the main
        // fragment's texts hold the translator title, so that tab is the opening page.
        MainActivity main = StartApp.launch();
        assertTrue(((RadioButton) main.findViewById(R.id.am_trans)).isChecked());
        assertTrue(texts(main.findViewById(R.id.nav_main_fragment)).contains("狗狗翻译器"));

        // The agreement is now stored, so a second splash is expected to start MainActivity
        // directly, with no prompt in between.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
    }

    @Test
    public void refusingThePromptClosesTheAppAndAsksAgainNextTime() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The refuse button is looked up through the prompt's own id constant and clicked on the
        // prompt that the splash started.
        next(PCMActivity.class).findViewById(PCMActivity.REFUSE_ID).performClick();
        assertTrue(splash.isFinishing());
        // Refusing leaves the first_pcm preference empty. refusedPermissionsStillOpenTheApp sets
        // this key to skip the prompt, and here the next splash asks again.
        assertEquals("", SpUtil.getString(app, "first_pcm"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(PCMActivity.class);
    }

    /**
     * A refused permission shows the settings prompt; cancelling it, by the back key or its button,
     * still opens the app, and each launch gets its own prompt.
     */
    @Test
    public void refusedPermissionsStillOpenTheApp() {
        // Storing the agreement lets the splash skip the prompt and go straight to the permission
        // request that refusedOnSplash answers.
        SpUtil.putString(app, "first_pcm", "ok");
        AlertDialog first = refusedOnSplash();
        // The back key cancels the settings prompt, and the app still goes on to MainActivity.
        first.onBackPressed();
        next(MainActivity.class);
        AlertDialog dialog = refusedOnSplash();
        // A new splash makes its own dialog, so the latest-dialog lookup is not handing back the
        // first, already cancelled one.
        assertNotSame(first, dialog);
        assertEquals("没有权限将不能使用对应的功能，是否去设置?", shadowOf(dialog).getMessage().toString());
        // The negative button is the second way of cancelling, and it must lead to MainActivity as
        // well.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(MainActivity.class);
    }

    /**
     * Starts a fresh splash and answers its last permission request with the first permission
     * refused and the second granted. It returns the latest dialog, which the callers treat as the
     * settings prompt. The result array has two entries, the same count that launch answers with.
     */
    private AlertDialog refusedOnSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Reasons must match the permissions one to one; each refused one's reason is shown. */
    @Test
    public void permissionReasonsFollowTheirPermissions() {
        // MainActivity serves only as the host activity for the helper calls.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // told[0] records a pass and told[1] a refusal; an array is used so the anonymous class
        // can write to it.
        boolean[] told = new boolean[2];
        PermissionsUtil.IPermissionsResult result = new PermissionsUtil.IPermissionsResult() {
            @Override
            public void passPermissons() {
                told[0] = true;
            }

            @Override
            public void forbitPermissons() {
                told[1] = true;
            }
        };
        String[] needs = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
        // One reason for two permissions is a mismatch, and the null last request shows that no
        // permission request was made.
        PermissionsUtil.getInstance().checkPermissions(activity, needs, new String[]{"录音"}, result);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // With one reason per permission a request goes out. The result marks the second
        // permission as denied, and 100 is passed as the request code.
        PermissionsUtil.getInstance().checkPermissions(activity, needs, new String[]{"录音", "电话"}, result);
        PermissionsUtil.getInstance().onRequestPermissionsResult(activity, 100, needs,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The dialog lists only the refused permission's reason, followed by a newline, so each
        // reason ends its own line.
        assertEquals("电话\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // While the refusal dialog is showing, neither callback has been called.
        assertFalse(told[0] || told[1]);

        shadowOf(app).grantPermissions(needs);
        // Once both permissions are granted, the overload without reasons reports a pass through
        // passPermissons.
        PermissionsUtil.getInstance().checkPermissions(activity, needs, result);
        assertTrue(told[0]);
    }

    @Test
    public void tabsSwitchPagesAndKeepThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.am_tool).performClick();
        waitFor(() -> visible(main, ToolFragment.class));
        assertFalse(visible(main, TransFragment.class));
        main.findViewById(R.id.am_person).performClick();
        waitFor(() -> visible(main, PersonFragment.class));
        assertFalse(visible(main, ToolFragment.class));
        // The translate fragment is kept so the check after switching back can show that the same
        // instance returns, not a new one.
        Fragment trans = find(main, TransFragment.class);
        main.findViewById(R.id.am_trans).performClick();
        waitFor(() -> visible(main, TransFragment.class));
        assertEquals(trans, find(main, TransFragment.class));
    }

    /**
     * A fragment that is added but hidden counts as not visible, which is how each switch is told
     * apart from the previous one.
     */
    private static boolean visible(MainActivity main, Class<?> page) {
        Fragment fragment = find(main, page);
        return fragment != null && fragment.isVisible();
    }

    /**
     * Returns the first fragment in the activity's fragment manager that is an instance of the
     * page class, or null if there is none.
     */
    private static Fragment find(MainActivity main, Class<?> page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }
}
