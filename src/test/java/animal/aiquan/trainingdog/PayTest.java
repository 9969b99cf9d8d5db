/*
 * Covers buying a membership card: the person tab shows either a buy button or the bought card,
 * the member centre lists plans, a purchase succeeds only if the order is paid when the WeChat
 * answer arrives, each PayHelper failure has its own code, and a second pay started during a
 * running one is ignored. AppTest supplies login, pay, startPay, answer, server, sent, tab, open
 * and next. server.markPaid decides whether an order counts as paid, and sent collects the
 * requests that the tests read as PayReq.
 */
package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.ui.activity.buycard.BuyCardActivity;
import animal.aiquan.trainingdog.utils.PayHelper;
import animal.aiquan.trainingdog.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PayTest extends AppTest {
    @Test
    public void personTabShowsBuyButtonOrBoughtCard() {
        // Before login the buy button shows and the card block is hidden, and tapping buy asks for
        // login.
        MainActivity main = tab(R.id.am_person);
        assertCard(main, false);
        main.findViewById(R.id.fp_buy_card).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("login_dialog") != null);

        login("abcdef");
        // Being logged in alone does not change the card block; a purchase does.
        assertCard(tab(R.id.am_person), false);

        // pay is expected to return -1 when the order was marked paid, whereas the failure cases
        // return PayHelper error codes. Plan "2" then shows as the 90-day card, so its expiry is
        // day(90).
        assertEquals(-1, pay("2", () -> server.markPaid("order-1"), answer(0)));
        MainActivity bought = tab(R.id.am_person);
        assertCard(bought, true);
        assertEquals("季卡", text(bought, R.id.fp_card_name));
        assertEquals("到期时间: " + day(90), text(bought, R.id.fp_card_time));
    }

    @Test
    public void memberCentreListsPlansAndUnpaidPurchaseFails() {
        login("abcdef");
        BuyCardActivity buy = open(tab(R.id.am_person), R.id.fp_buy_card, BuyCardActivity.class);
        assertEquals("月卡 季卡 年卡", text(buy, R.id.abc_d1) + " " + text(buy, R.id.abc_d2) + " " + text(buy, R.id.abc_d3));
        assertEquals("(从购买日起30天)", text(buy, R.id.abc_d1_des));
        assertEquals("9.9", text(buy, R.id.abc_p1));
        // Of the three plans, only the second shows its abc_f view.
        assertEquals(View.GONE, buy.findViewById(R.id.abc_f1).getVisibility());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.abc_f2).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.abc_f3).getVisibility());

        buy.findViewById(R.id.abc_card2).performClick();
        // Tapping the second card checks only its radio button, so the three buttons act as one
        // choice.
        assertFalse(((RadioButton) buy.findViewById(R.id.abc_r1)).isChecked());
        assertTrue(((RadioButton) buy.findViewById(R.id.abc_r2)).isChecked());
        assertFalse(((RadioButton) buy.findViewById(R.id.abc_r3)).isChecked());
        buy.findViewById(R.id.abc_buy_btn).performClick();
        waitFor(() -> !sent.isEmpty());
        // The prepay id sent to WeChat comes from the first order, "order-1".
        assertEquals("prepay-order-1", ((PayReq) sent.get(0)).prepayId);

        // A success answer arrives while the order is still unpaid, so the order check fails, the
        // failure toast shows, and the member centre stays open.
        fromWeChat(answer(0), WXPayEntryActivity.class);
        waitFor(() -> "购买失败".equals(toast()));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void paidPurchaseFinishesAndPersonTabShowsTheCard() {
        login("abcdef");
        MainActivity main = tab(R.id.am_person);
        BuyCardActivity buy = open(main, R.id.fp_buy_card, BuyCardActivity.class);
        buy.findViewById(R.id.abc_card2).performClick();
        buy.findViewById(R.id.abc_buy_btn).performClick();
        waitFor(() -> !sent.isEmpty());
        // Marking the order paid before the answer arrives is what lets the check pass.
        server.markPaid("order-1");
        fromWeChat(answer(0), WXPayEntryActivity.class);

        waitFor(buy::isFinishing);
        assertEquals("购买成功", toast());
        // The person tab updates its card block after the member centre closes, so the test waits
        // for it.
        waitFor(() -> main.findViewById(R.id.fp_card_rl).getVisibility() == View.VISIBLE);
        assertCard(main, true);
        assertEquals("季卡", text(main, R.id.fp_card_name));
        assertEquals("到期时间: " + day(90), text(main, R.id.fp_card_time));
    }

    @Test
    public void boughtCardOpensMemberCentreWithDaysLeft() {
        login("abcdef");
        // Plan "3" is expected to leave 365 days, as shown in the member centre.
        assertEquals(-1, pay("3", () -> server.markPaid("order-1"), answer(0)));
        // Once a card is bought, tapping its name opens the member centre in its bought layout
        // rather than the plan list.
        tab(R.id.am_person).findViewById(R.id.fp_card_name).performClick();
        BuyCardActivity buy = next(BuyCardActivity.class);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.abc_buy_layout).getVisibility());
        assertEquals("用户abcd", text(buy, R.id.abc_nick));
        assertEquals("365天", text(buy, R.id.abc_left_days));
        assertEquals(View.GONE, buy.findViewById(R.id.abc_not_buy_layout).getVisibility());
    }

    @Test
    public void payHelperReportsEachFailure() {
        login("abcdef");
        // Each line isolates one failure: plan "9" fails before any payment, a -2 answer fails the
        // payment, a non-pay answer is rejected, a success answer without a paid order fails the
        // check, and a success answer after server.reset gives the remaining code.
        assertEquals(PayHelper.ERROR_PRE, pay("9", null, null));
        assertEquals(PayHelper.ERROR_PAY, pay("1", null, answer(-2)));
        assertEquals(PayHelper.ERROR_NOT_PAY, pay("1", null, new SendAuth.Resp()));
        assertEquals(PayHelper.ERROR_PAY_CHECK, pay("1", null, answer(0)));
        assertEquals(PayHelper.ERROR_PAY_OTHER, pay("1", server::reset, answer(0)));
    }

    @Test
    public void secondPayWhilePayingIsIgnored() {
        login("abcdef");
        // startPay holds its result in an array that reads -9 until a result arrives, so first[0]
        // changing away from -9 means the first pay ended.
        int[] first = startPay("1");
        int[] second = startPay("2");
        waitFor(() -> !sent.isEmpty());
        fromWeChat(answer(-2), WXPayEntryActivity.class);
        waitFor(() -> first[0] != -9);
        assertEquals(PayHelper.ERROR_PAY, first[0]);

        // The third pay is expected to use order-2, and sent ends with two requests while
        // second[0] is still -9. So the second pay sent nothing and never got a result.
        assertEquals(-1, pay("1", () -> server.markPaid("order-2"), answer(0)));
        assertEquals(-9, second[0]);
        assertEquals(2, sent.size());
    }

    /**
     * The buy button and the card block are always opposites: exactly one of them is visible.
     */
    private static void assertCard(MainActivity main, boolean bought) {
        assertEquals(bought ? View.GONE : View.VISIBLE, main.findViewById(R.id.fp_buy_card).getVisibility());
        assertEquals(bought ? View.VISIBLE : View.GONE, main.findViewById(R.id.fp_card_rl).getVisibility());
    }

    /**
     * Searches from the activity's content view, so the AppTest text helper sees the whole screen.
     */
    private static String text(android.app.Activity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    private static String day(int days) {
        // The long literal keeps days times 86400000 from overflowing int: 90 days is
        // 7,776,000,000 ms, well past the int limit. The date is formatted in the default time
        // zone, as the app's expiry text is expected to be.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }
}
