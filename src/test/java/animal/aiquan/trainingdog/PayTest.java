package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.ui.activity.buycard.BuyCardActivity;
import animal.aiquan.trainingdog.utils.PayHelper;
import animal.aiquan.trainingdog.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayTest extends AppTest {
    private final List<BaseReq> sent = new ArrayList<>();

    /** Records the requests the app hands to WeChat (whose app is absent, so they return false). */
    @Before
    public void watchWeChat() {
        IWXAPI real = MyApplication.wxApi;
        MyApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (p, m, a) -> {
                    if (m.getName().equals("sendReq")) {
                        sent.add((BaseReq) a[0]);
                    }
                    return m.invoke(real, a);
                });
    }

    @Test
    public void personTabShowsBuyButtonOrBoughtCard() {
        MainActivity main = personTab();
        assertCard(main, false);
        main.findViewById(R.id.fp_buy_card).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("login_dialog") != null);

        login("abcdef");
        assertCard(personTab(), false);

        assertEquals(-1, pay("2", () -> server.markPaid("order-1"), answer(0)));
        MainActivity bought = personTab();
        assertCard(bought, true);
        assertEquals("季卡", text(bought, R.id.fp_card_name));
        assertEquals("到期时间: " + day(90), text(bought, R.id.fp_card_time));
    }

    @Test
    public void memberCentreListsPlansAndUnpaidPurchaseFails() {
        login("abcdef");
        BuyCardActivity buy = plans(personTab());
        assertEquals("月卡 季卡 年卡", text(buy, R.id.abc_d1) + " " + text(buy, R.id.abc_d2) + " " + text(buy, R.id.abc_d3));
        assertEquals("(从购买日起30天)", text(buy, R.id.abc_d1_des));
        assertEquals("9.9", text(buy, R.id.abc_p1));
        assertEquals(View.GONE, buy.findViewById(R.id.abc_f1).getVisibility());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.abc_f2).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.abc_f3).getVisibility());

        buy.findViewById(R.id.abc_card2).performClick();
        assertFalse(((RadioButton) buy.findViewById(R.id.abc_r1)).isChecked());
        assertTrue(((RadioButton) buy.findViewById(R.id.abc_r2)).isChecked());
        assertFalse(((RadioButton) buy.findViewById(R.id.abc_r3)).isChecked());
        buy.findViewById(R.id.abc_buy_btn).performClick();
        waitFor(() -> !sent.isEmpty());
        assertEquals("prepay-order-1", ((PayReq) sent.get(0)).prepayId);

        fromWeChat(answer(0), WXPayEntryActivity.class);
        waitFor(() -> "购买失败".equals(toast()));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void paidPurchaseFinishesAndPersonTabShowsTheCard() {
        login("abcdef");
        MainActivity main = personTab();
        BuyCardActivity buy = plans(main);
        buy.findViewById(R.id.abc_card2).performClick();
        buy.findViewById(R.id.abc_buy_btn).performClick();
        waitFor(() -> !sent.isEmpty());
        server.markPaid("order-1");
        fromWeChat(answer(0), WXPayEntryActivity.class);

        waitFor(buy::isFinishing);
        assertEquals("购买成功", toast());
        waitFor(() -> main.findViewById(R.id.fp_card_rl).getVisibility() == View.VISIBLE);
        assertCard(main, true);
        assertEquals("季卡", text(main, R.id.fp_card_name));
        assertEquals("到期时间: " + day(90), text(main, R.id.fp_card_time));
    }

    @Test
    public void boughtCardOpensMemberCentreWithDaysLeft() {
        login("abcdef");
        assertEquals(-1, pay("3", () -> server.markPaid("order-1"), answer(0)));
        personTab().findViewById(R.id.fp_card_name).performClick();
        BuyCardActivity buy = next(BuyCardActivity.class);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.abc_buy_layout).getVisibility());
        assertEquals("用户abcd", text(buy, R.id.abc_nick));
        assertEquals("365天", text(buy, R.id.abc_left_days));
        assertEquals(View.GONE, buy.findViewById(R.id.abc_not_buy_layout).getVisibility());
    }

    @Test
    public void payHelperReportsEachFailure() {
        login("abcdef");
        assertEquals(PayHelper.ERROR_PRE, pay("9", null, null));
        assertEquals(PayHelper.ERROR_PAY, pay("1", null, answer(-2)));
        assertEquals(PayHelper.ERROR_NOT_PAY, pay("1", null, new SendAuth.Resp()));
        assertEquals(PayHelper.ERROR_PAY_CHECK, pay("1", null, answer(0)));
        assertEquals(PayHelper.ERROR_PAY_OTHER, pay("1", server::reset, answer(0)));
    }

    @Test
    public void secondPayWhilePayingIsIgnored() {
        login("abcdef");
        int[] first = start("1");
        int[] second = start("2");
        waitFor(() -> !sent.isEmpty());
        fromWeChat(answer(-2), WXPayEntryActivity.class);
        waitFor(() -> first[0] != -9);
        assertEquals(PayHelper.ERROR_PAY, first[0]);

        assertEquals(-1, pay("1", () -> server.markPaid("order-2"), answer(0)));
        assertEquals(-9, second[0]);
        assertEquals(2, sent.size());
    }

    /** MainActivity on tab 我的, once a logged-in user's purchase info has arrived. */
    private static MainActivity personTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.am_person).performClick();
        waitFor(() -> main.findViewById(R.id.fp_buy_card) != null);
        Fragment person = main.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment);
        waitFor(() -> AppCache.getCurrentUser() == null || ReflectionHelpers.getField(person, "mCardBean") != null);
        return main;
    }

    private BuyCardActivity plans(MainActivity main) {
        main.findViewById(R.id.fp_buy_card).performClick();
        return next(BuyCardActivity.class);
    }

    private static void assertCard(MainActivity main, boolean bought) {
        assertEquals(bought ? View.GONE : View.VISIBLE, main.findViewById(R.id.fp_buy_card).getVisibility());
        assertEquals(bought ? View.VISIBLE : View.GONE, main.findViewById(R.id.fp_card_rl).getVisibility());
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    private static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static PayResp answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    private static int[] start(String card) {
        int[] code = {-9};
        PayHelper.getInstance().pay(AppCache.getCurrentUser().getUserId(), card, "30", new PayHelper.PayResultListener() {
            @Override
            public void success() {
                code[0] = -1;
            }

            @Override
            public void fail(int error) {
                code[0] = error;
            }
        });
        return code;
    }

    /**
     * Pays through PayHelper; once the request reaches WeChat, runs before and hands WeChat's
     * answer. Returns the listener's code, -1 for success.
     */
    private int pay(String card, Runnable before, BaseResp answer) {
        int n = sent.size();
        int[] code = start(card);
        if (answer != null) {
            waitFor(() -> sent.size() > n);
            if (before != null) {
                before.run();
            }
            fromWeChat(answer, WXPayEntryActivity.class);
        }
        waitFor(() -> code[0] != -9);
        return code[0];
    }
}
