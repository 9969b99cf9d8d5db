/*
 * Checks WeChat login: an accepted auth answer logs the user in, closes the login sheet and shows
 * the user on the person tab, while a refused answer or one with an empty code leaves no current
 * user. Opening the sheet goes through the person tab's not-logged-in header. login, fromWeChat,
 * toast and text come from AppTest.
 */
package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

    @Test
    public void wechatAnswerLogsInAndPersonTabShowsTheUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.am_person).performClick();
        // The person page is created after the tab click, so the test waits for its not-logged-in
        // header before clicking it.
        waitFor(() -> main.findViewById(R.id.view_user_title_unlogin_ll) != null);
        main.findViewById(R.id.view_user_title_unlogin_ll).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("login_dialog") != null);
        // The sheet is kept so the test can check at the end that logging in dismisses it.
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login_dialog");

        login("abcdef");

        assertEquals("登录成功", toast());
        // The asserts tie the code "abcdef" to the user id "union-abcdef" and to the nickname
        // shown in the header.
        assertEquals("union-abcdef", AppCache.getCurrentUser().getUserId());
        assertEquals("用户abcd", text(main.findViewById(R.id.fp_user_title_view), R.id.view_user_title_login_nike));
        waitFor(() -> !sheet.isAdded());
    }

    @Test
    public void refusedOrInvalidAnswerLeavesNoUser() {
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        refused.code = "abc";
        // A denied error code finishes WXEntryActivity even though the answer carries a code.
        assertTrue(fromWeChat(refused, WXEntryActivity.class).isFinishing());

        SendAuth.Resp noCode = new SendAuth.Resp();
        // errCode is left at its default value, so only the empty code makes this answer invalid.
        noCode.code = "";
        fromWeChat(noCode, WXEntryActivity.class);
        // No callback signals that the answer was rejected, so a fixed pause gives any login time
        // to happen before checking that none did.
        pause(500);
        assertNull(AppCache.getCurrentUser());
    }
}
