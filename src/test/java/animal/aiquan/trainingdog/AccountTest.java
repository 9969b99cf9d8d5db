/*
 * Robolectric tests of the account pages reached from the person and tool tabs: renaming, logging
 * out, deleting the account, feedback, the contact and service pages, the privacy prompt and the
 * member centre. Each test starts from AppTest's fresh state, builds MainActivity on a tab with
 * tab, taps through with open, which fails if another activity starts, and checks views, toasts,
 * AppCache and the stored preferences. Network answers come back off the main thread, so checks
 * after a server call wait with waitFor.
 */
package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.ui.activity.buycard.BuyCardActivity;
import animal.aiquan.trainingdog.ui.activity.edit.EditInfoActivity;
import animal.aiquan.trainingdog.ui.activity.other.ConcatUsActivity;
import animal.aiquan.trainingdog.ui.activity.other.ProtocolActivity;
import animal.aiquan.trainingdog.ui.activity.other.StaffActivity;
import animal.aiquan.trainingdog.ui.activity.other.SuggestActivity;
import animal.aiquan.trainingdog.utils.SpUtil;

import com.fm.gq.permissioncheck.PCMActivity;

import org.junit.Test;

import java.time.Duration;

public class AccountTest extends AppTest {

    /**
     * Both visibilities are checked, so a title showing both blocks fails.
     */
    private static boolean loggedOutTitle(MainActivity main) {
        return main.findViewById(R.id.view_user_title_unlogin_ll).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.view_user_title_login_ll).getVisibility() == View.GONE;
    }

    @Test
    public void editInfoRenamesThenLogsOut() {
        // The expected nickname "用户abcd" below comes from the server's answer to this code.
        login("abcdef");
        MainActivity main = tab(R.id.am_person);
        EditInfoActivity edit = open(main, R.id.view_user_title_login_option, EditInfoActivity.class);
        EditText nick = edit.findViewById(R.id.aei_nick);
        assertEquals("用户abcd", nick.getText().toString());
        nick.setText("旺财");
        edit.findViewById(R.id.aei_save).performClick();
        // isFinishing turns true as soon as finish is called.
        assertTrue(edit.isFinishing());
        // main is not rebuilt, so the new name here proves the EDIT_INFO post reached the tab.
        assertEquals("旺财", text(main.findViewById(R.id.fp_user_title_view), R.id.view_user_title_login_nike));
        // The saved "user" preference holds the edited name.
        assertTrue(SpUtil.getString(app, "user").contains("旺财"));

        edit = open(main, R.id.view_user_title_login_option, EditInfoActivity.class);
        edit.findViewById(R.id.aei_logout).performClick();
        assertTrue(edit.isFinishing());
        assertNull(AppCache.getCurrentUser());
        // The same open MainActivity switches to the logged-out title through the LOGIN post.
        assertTrue(loggedOutTitle(main));
    }

    @Test
    public void destroyAccountLogsOutOnceTheServerAnswered() {
        login("abcdef");
        MainActivity main = tab(R.id.am_person);
        EditInfoActivity edit = open(main, R.id.view_user_title_login_option, EditInfoActivity.class);
        edit.findViewById(R.id.aei_destroy).performClick();
        // Right after the tap the user is still set: logout waits for the server's answer.
        assertNotNull(AppCache.getCurrentUser());
        // waitFor runs the main looper until that answer has closed the screen.
        waitFor(edit::isFinishing);
        assertNull(AppCache.getCurrentUser());
        assertTrue(loggedOutTitle(main));
    }

    @Test
    public void feedbackNeedsTextAndIsThankedAfterAMoment() {
        SuggestActivity suggest = open(tab(R.id.am_person), R.id.fp_suggess, SuggestActivity.class);
        suggest.findViewById(R.id.as_btn).performClick();
        // An empty submit only toasts and keeps the screen open.
        assertEquals("提交内容不能为空", toast());
        assertFalse(suggest.isFinishing());
        ((EditText) suggest.findViewById(R.id.as_edit)).setText("很好用");
        suggest.findViewById(R.id.as_btn).performClick();
        // The thanks comes 600 ms after the tap: at 599 ms the screen is still open, and one more
        // ms brings the toast and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(599));
        assertFalse(suggest.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("提交成功", toast());
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void contactAndCustomerServicePages() {
        MainActivity main = tab(R.id.am_person);
        View contact = open(main, R.id.fp_concatus, ConcatUsActivity.class).getWindow().getDecorView();
        assertTrue(texts(contact).contains("企业微信"));
        View staff = open(main, R.id.fp_staff, StaffActivity.class).getWindow().getDecorView();
        assertTrue(texts(staff).contains("版本号: v1.0.0"));
        // The tool tab's entry opens the same contact page; open fails the test if another
        // activity starts.
        open(tab(R.id.am_tool), R.id.ftl_c4, ConcatUsActivity.class);
    }

    @Test
    public void privacyProtocolOpensToReadAndCloses() {
        PCMActivity prompt = open(tab(R.id.am_person), R.id.fp_protocol, PCMActivity.class);
        // Opened from the tab, the prompt has no agree button, only one to close it.
        assertNull(prompt.findViewById(PCMActivity.AGREE_ID));
        prompt.findViewById(PCMActivity.CLOSE_ID).performClick();
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void memberCentreShowsThePurchaseAgreement() {
        // Logged in, so tab waits for the card info to arrive before the member centre opens.
        login("abcdef");
        BuyCardActivity buy = open(tab(R.id.am_person), R.id.fp_buy_card, BuyCardActivity.class);
        assertTrue(texts(buy.getWindow().getDecorView()).contains("月卡"));
        // The agreement link on the member centre opens ProtocolActivity with the purchase terms.
        View protocol = open(buy, R.id.abc_protocol, ProtocolActivity.class).getWindow().getDecorView();
        assertTrue(texts(protocol).contains("购买服务协议"));
    }
}
