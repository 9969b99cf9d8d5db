/*
 * Tests the tool tab and the screens behind its three cards: the banner shows the server's entries
 * and opens the tapped entry's link, each card asks for login when nobody is logged in, and with a
 * bought card the pet test, whistle and tease screens work. JudgeHelper's gate is counted per
 * feature, in this order: not logged in, free uses, uses unlocked through a reward, then buying. A
 * cached card older than some limit is dropped and fetched again. judge turns JudgeHelper's
 * callbacks into one code, and players collects the media players created in a test.
 */
package animal.aiquan.trainingdog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.helper.JudgeHelper;
import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.ui.activity.buycard.BuyCardActivity;
import animal.aiquan.trainingdog.ui.activity.exam.ExamActivity;
import animal.aiquan.trainingdog.ui.activity.exam.ExamResultActivity;
import animal.aiquan.trainingdog.ui.activity.tease.TeaseActivity;
import animal.aiquan.trainingdog.ui.activity.whistle.WhistleActivity;
import animal.aiquan.trainingdog.utils.SpUtil;

import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ToolsTest extends AppTest {

    @Test
    public void bannerShowsServerEntriesAndTappingH5OpensItsUrl() {
        MainActivity main = tab(R.id.am_tool);
        Banner<?, ?> banner = main.findViewById(R.id.ftl_banner);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The banner fills in after the server answers, so the test waits for the adapter and for
        // the current page's view.
        waitFor(() -> banner.getAdapter() != null
                && pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()) != null);
        assertEquals(3, banner.getRealCount());

        pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()).performClick();

        // Tapping an H5 entry starts an ACTION_VIEW intent that carries the entry's link.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/h5/training-tips", view.getDataString());
    }

    @Test
    public void cardsAskForLoginWhenNobodyIsLoggedIn() {
        MainActivity main = tab(R.id.am_tool);
        Set<Fragment> sheets = new HashSet<>();
        for (int card : new int[]{R.id.ftl_c1, R.id.ftl_c2, R.id.ftl_c3}) {
            main.findViewById(card).performClick();
            waitFor(() -> {
                Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("login_dialog");
                // sheets.add is false for an instance already seen, so each card has to show a new
                // login sheet instead of leaving the previous one up.
                return sheet != null && sheet.isAdded() && sheets.add(sheet);
            });
        }
        // None of the cards started its screen without a login.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void petTestWithCardShowsResultOfTheChosenAnswers() {
        login("abcdef");
        // Plan "1" is bought so the card screens pass JudgeHelper.
        assertEquals(-1, pay("1", () -> server.markPaid("order-1"), answer(0)));
        ExamActivity exam = open(tab(R.id.am_tool), R.id.ftl_c1, ExamActivity.class);
        RecyclerView rv = exam.findViewById(R.id.ae_rv);
        // Waits until position 3 is bound; clicking that item is what starts ExamResultActivity
        // here.
        waitFor(() -> rv.findViewHolderForAdapterPosition(3) != null);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(1);
        // The first option on the row at position 1 puts 1 in the second slot of the answers
        // string.
        row.itemView.findViewById(R.id.iq_rb1).performClick();
        // Scrolling hands the row over to question 3; its answer to question 2 stays.
        rv.getAdapter().bindViewHolder(row, 2);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();

        // Each of the eight answers ends with "-", and only the second is 1. peek leaves the
        // intent in place for next to take.
        assertEquals("0-1-0-0-0-0-0-0-", shadowOf(app).peekNextStartedActivity().getStringExtra("answers"));
        ExamResultActivity result = next(ExamResultActivity.class);
        assertEquals("分析结果", text(result.findViewById(R.id.aer_backtitle), R.id.vbt_text));
        // The split gives 4 parts when the result list holds "推荐训练" three times with text after
        // the last one, since split drops trailing empty parts.
        waitFor(() -> texts(result.findViewById(R.id.aer_rv)).split("推荐训练").length == 4);
    }

    @Test
    public void whistleRowPlaysItsSoundWithGreyIconWhilePlaying() throws Exception {
        // The listener is installed before the screen opens so that its player is caught when it
        // is created.
        List<ShadowMediaPlayer> players = players();
        login("abcdef");
        WhistleActivity whistle = open(tab(R.id.am_tool), R.id.ftl_c2, WhistleActivity.class);
        // The asserts tie the row at position 2 to whistle_2.wav, as the tease test ties the row
        // at position 4 to tease4.mp3.
        View row = row(whistle.findViewById(R.id.aw_rv), 2);
        View icon = row.findViewById(R.id.iw_icon);
        row.performClick();

        waitFor(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(asset("whistle/whistle_2.wav"), players.get(players.size() - 1).getDataSource());
        // The icon turns grey while the sound plays and returns to light_green after playback,
        // which the wait then shows.
        assertEquals(Color.GRAY, color(icon));
        waitFor(() -> color(icon) == whistle.getResources().getColor(R.color.light_green));
    }

    @Test
    public void teaseRowPlaysItsSound() throws Exception {
        List<ShadowMediaPlayer> players = players();
        login("abcdef");
        TeaseActivity tease = open(tab(R.id.am_tool), R.id.ftl_c3, TeaseActivity.class);
        row(tease.findViewById(R.id.at_rv), 4).performClick();

        waitFor(() -> players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(asset("tease/tease4.mp3"), players.get(players.size() - 1).getDataSource());
    }

    @Test
    public void freeUsesThenRewardAdsThenCardAreCountedPerFeature() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a login the gate reports NO_LOGIN before it counts any use.
        assertEquals(JudgeHelper.NO_LOGIN, judge(a, JudgeHelper.TYPE_TRANS));
        login("abcdef");
        for (int i = 0; i < 3; i++) {
            assertEquals(0, judge(a, JudgeHelper.TYPE_TRANS));
        }
        for (int i = 0; i < 3; i++) {
            // Once the free uses run out, each call reports OTHER with the toast about one more
            // free use, and the next call passes. This happens three times.
            assertEquals(JudgeHelper.OTHER, judge(a, JudgeHelper.TYPE_TRANS));
            assertEquals("已获得一次免费机会", toast());
            assertEquals(0, judge(a, JudgeHelper.TYPE_TRANS));
        }
        // The reward passes started no activity, so only the following TO_BUY opens the member
        // centre.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(JudgeHelper.TO_BUY, judge(a, JudgeHelper.TYPE_TRANS));
        assertEquals("后续使用需要付费，请您购买会员卡", toast());
        next(BuyCardActivity.class);

        for (int i = 0; i < 4; i++) {
            // The whistle has its own count, separate from translation, and passes four times
            // before TO_BUY.
            assertEquals(0, judge(a, JudgeHelper.TYPE_WHISTLE));
        }
        assertEquals(JudgeHelper.TO_BUY, judge(a, JudgeHelper.TYPE_WHISTLE));
    }

    /** A card bought on the server passes without free uses; a card cached two days ago is dropped after use. */
    @Test
    public void boughtCardPassesAndStaleCachedCardIsDropped() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        login("abcdef");
        assertEquals(-1, pay("1", () -> server.markPaid("order-1"), answer(0)));
        assertEquals(0, judge(a, JudgeHelper.TYPE_TRANS));
        assertEquals("1", AppCache.getCurrentUser().getCardBean().getBuyid());
        // The free10 preference stays empty, so a bought card spends no free use.
        assertEquals("", SpUtil.getString(app, "free10"));

        long now = System.currentTimeMillis();
        // timetes holds a time in milliseconds. A stamp 36 hours old keeps the cached card, while
        // one 49 hours old has it dropped on the next judge, so the limit lies between the two.
        SpUtil.putString(app, "timetes", String.valueOf(now - 36 * 3600000L));
        assertEquals(0, judge(a, JudgeHelper.TYPE_TRANS));
        assertEquals("1", AppCache.getCurrentUser().getCardBean().getBuyid());

        SpUtil.putString(app, "timetes", String.valueOf(now - 49 * 3600000L));
        assertEquals(0, judge(a, JudgeHelper.TYPE_TRANS));
        assertNull(AppCache.getCurrentUser().getCardBean());
        // The next judge brings the card back with buyid "1", still without spending a free use.
        assertEquals(0, judge(a, JudgeHelper.TYPE_TRANS));
        assertEquals("1", AppCache.getCurrentUser().getCardBean().getBuyid());
        assertEquals("", SpUtil.getString(app, "free10"));
    }

    private static int color(View view) {
        // Works only when the background is a ColorDrawable; any other background throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static View row(RecyclerView rv, int position) {
        // Rows are bound after the list loads, so the helper waits before reading the item view.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Collects the players created from now on. */
    private static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // setCreateListener replaces any earlier listener, so only the list returned last keeps
        // growing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    private static int judge(Activity activity, int type) {
        // -1 marks "no answer yet", and success is stored as 0. An errorCode below 0 would never
        // end the wait, and an errorCode of 0 would look like success.
        int[] code = {-1};
        JudgeHelper.newInstance(activity, type).judge(new JudgeHelper.Result() {
            @Override
            public void onSuccess() {
                code[0] = 0;
            }

            @Override
            public void onFail(int errorCode) {
                code[0] = errorCode;
            }
        });
        waitFor(() -> code[0] >= 0);
        return code[0];
    }
}
