/*
 * Checks rules kept below the UI: the current user and its card survive a simulated restart until
 * they are set to null, card info comes back field by field from a Parcel, and RxBus delivers a
 * post only to a subscriber with the same code and type. plan builds a plan bean from eight
 * strings by position, and fields joins them back in the same order, so each comparison covers
 * every field.
 */
package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.bean.BuyCardInfoBean;
import animal.aiquan.trainingdog.data.bean.User;
import animal.aiquan.trainingdog.data.rxbus.RxBus;
import animal.aiquan.trainingdog.utils.SpUtil;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RulesTest extends AppTest {

    /**
     * f must hold at least eight strings, in setter order from buyid to cost_flag; fewer strings
     * throws ArrayIndexOutOfBoundsException.
     */
    private static BuyCardInfoBean.BuyinfoBean plan(String... f) {
        BuyCardInfoBean.BuyinfoBean p = new BuyCardInfoBean.BuyinfoBean();
        p.setBuyid(f[0]);
        p.setCost(f[1]);
        p.setOriginalcost(f[2]);
        p.setDes(f[3]);
        p.setDays(f[4]);
        p.setIsBuy(f[5]);
        p.setEnd_time(f[6]);
        p.setCost_flag(f[7]);
        return p;
    }

    private static String fields(BuyCardInfoBean.BuyinfoBean p) {
        return String.join(",", p.getBuyid(), p.getCost(), p.getOriginalcost(), p.getDes(), p.getDays(),
                p.getIsBuy(), p.getEnd_time(), p.getCost_flag());
    }

    /**
     * Clears the static cached user through reflection (a static field takes a null target) and
     * drops SpUtil.sp. getCurrentUser then has nothing in memory and must read the user back from
     * storage, as a new process would.
     */
    private static User newProcess() throws Exception {
        Field user = AppCache.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(null, null);
        SpUtil.sp = null;
        return AppCache.getCurrentUser();
    }

    @Test
    public void savedUserWithCardOutlivesTheProcessUntilLoggedOut() throws Exception {
        User user = new User("union-1", "旺财", "http://x/1.png");
        user.setCardBean(plan("2", "25.9", "59.7", "季卡", "90", "1", "2030-01-01 00:00:00", "推荐"));
        AppCache.setCurrentUser(user);
        User read = newProcess();
        assertEquals("union-1,旺财,http://x/1.png", read.getUserId() + "," + read.getNike() + "," + read.getIconUrl());
        assertEquals("2,25.9,59.7,季卡,90,1,2030-01-01 00:00:00,推荐", fields(read.getCardBean()));
        // Setting the user to null must also clear what was stored, since the next simulated
        // restart finds no user.
        AppCache.setCurrentUser(null);
        assertNull(newProcess());
    }

    @Test
    public void cardInfoComesBackThroughAParcel() {
        BuyCardInfoBean bean = new BuyCardInfoBean();
        bean.setResult("ok");
        bean.setErrorcode("7");
        bean.setLeftdays("12");
        bean.setList(List.of(plan("1", "9.9", "19.9", "月卡", "30", "0", "", "新"),
                plan("3", "68.0", "238.8", "年卡", "365", "1", "2030-01-01", "")));
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds to the start, because after writing, the parcel's position sits at the end of
        // the data.
        parcel.setDataPosition(0);
        BuyCardInfoBean back = BuyCardInfoBean.CREATOR.createFromParcel(parcel);
        assertEquals("ok,7,12", back.getResult() + "," + back.getErrorcode() + "," + back.getLeftdays());
        assertEquals(2, back.getList().size());
        // Empty strings come back as empty, not null; the double comma is the empty end_time.
        assertEquals("1,9.9,19.9,月卡,30,0,,新", fields(back.getList().get(0)));
        assertEquals("3,68.0,238.8,年卡,365,1,2030-01-01,", fields(back.getList().get(1)));
    }

    @Test
    public void busDeliversOnlyTheSubscribedCodeAndType() {
        List<Boolean> got = new ArrayList<>();
        // The subscriber takes code 0 and Boolean. A post with code 1 is dropped for its code, and
        // the String "false" is dropped for its type, which leaves true and false in order.
        RxBus.getDefault().toObservable(0, Boolean.class).subscribe(got::add);
        RxBus.getDefault().post(0, true);
        RxBus.getDefault().post(1, true);
        RxBus.getDefault().post(0, "false");
        RxBus.getDefault().post(0, false);
        assertEquals(List.of(true, false), got);
    }
}
