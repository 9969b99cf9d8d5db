/*
 * Runs the personal page: a login/title header, a membership card area and rows that open other
 * screens. The card area is rebuilt by initCard on every resume, on any LOGIN event and on a true
 * BUY_CARD event from RxBus. initCard reads the user from AppCache. When that user has no card
 * with an end time, it asks PersonViewModel for purchase info and writes the card it finds back to
 * AppCache. mCardBean keeps the last fetched info and is passed to BuyCardActivity.
 */
package animal.aiquan.trainingdog.ui.fragment.person;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.bean.BuyCardInfoBean;
import animal.aiquan.trainingdog.data.bean.User;
import animal.aiquan.trainingdog.data.rxbus.RxBus;
import animal.aiquan.trainingdog.data.rxbus.RxCode;
import animal.aiquan.trainingdog.ui.activity.buycard.BuyCardActivity;
import animal.aiquan.trainingdog.ui.activity.edit.EditInfoActivity;
import animal.aiquan.trainingdog.ui.activity.other.ConcatUsActivity;
import animal.aiquan.trainingdog.ui.activity.other.StaffActivity;
import animal.aiquan.trainingdog.ui.activity.other.SuggestActivity;
import animal.aiquan.trainingdog.ui.base.BaseFragment;
import animal.aiquan.trainingdog.ui.fragment.login.LoginFragment;
import animal.aiquan.trainingdog.view.UserTitleView;

import com.fm.gq.permissioncheck.PCM;

import java.util.List;

public class PersonFragment extends BaseFragment {

    private UserTitleView userTitleView;
    private TextView buyCard;
    private TextView cardName;
    private TextView cardTime;
    private RelativeLayout concatUs;
    private RelativeLayout protocol;
    private RelativeLayout staff;
    private RelativeLayout suggess;
    private PersonViewModel personViewModel;
    private RelativeLayout cardRl;
    /**
     * Set only when a fetch result arrives, so it is null until then and both buy-screen entries
     * can pass null.
     */
    private BuyCardInfoBean mCardBean;

    @Override
    public View initView() {
        View view = inflateView(R.layout.fragment_person);
        userTitleView = view.findViewById(R.id.fp_user_title_view);
        buyCard = view.findViewById(R.id.fp_buy_card);
        cardName = view.findViewById(R.id.fp_card_name);
        cardTime = view.findViewById(R.id.fp_card_time);
        cardRl = view.findViewById(R.id.fp_card_rl);
        suggess = view.findViewById(R.id.fp_suggess);
        concatUs = view.findViewById(R.id.fp_concatus);
        protocol = view.findViewById(R.id.fp_protocol);
        staff = view.findViewById(R.id.fp_staff);

        return view;
    }

    @Override
    public void initListener() {
        // The header's option area opens profile editing, and its not-logged-in area opens the
        // login dialog.
        userTitleView.setOptionClickListener(() -> {
            EditInfoActivity.start(mFragmentContext);
        });
        userTitleView.setUnloginLlClickListener(() -> {
            LoginFragment.newInstance().show(mFragmentContext);
        });
        // LOGIN refreshes both the title and the card whatever the Boolean value is. EDIT_INFO and
        // BUY_CARD below react only to true.
        addSubscription(RxBus.getDefault().toObservable(RxCode.LOGIN,
                Boolean.class).subscribe(aBoolean -> {
            userTitleView.updateUI();
            initCard();
        }));

        addSubscription(RxBus.getDefault().toObservable(RxCode.EDIT_INFO,
                Boolean.class).subscribe(aBoolean -> {
                    if (aBoolean) {
                        userTitleView.updateUI();
                    }
        }));
        addSubscription(RxBus.getDefault().toObservable(RxCode.BUY_CARD,
                Boolean.class).subscribe(aBoolean -> {
            if (aBoolean) {
                initCard();
            }
        }));

        // Buying requires a logged-in user; without one the login dialog opens instead.
        buyCard.setOnClickListener(view -> {
            if (AppCache.getCurrentUser() == null) {
                LoginFragment.newInstance().show(mFragmentContext);
            } else {
                BuyCardActivity.start(mFragmentContext, false, mCardBean);
            }
        });
        // Opens the same screen as the buy button but with true, passing the current mCardBean.
        cardName.setOnClickListener(view -> {
            BuyCardActivity.start(mFragmentContext, true, mCardBean);
        });
        suggess.setOnClickListener(view -> {
            SuggestActivity.start(mFragmentContext);
        });
        concatUs.setOnClickListener(view -> {
            ConcatUsActivity.start(mFragmentContext);
        });
        // Both result callbacks are empty, so nothing on this page reacts to how the PCM screen
        // closes.
        protocol.setOnClickListener(view -> {
            PCM.lunchPC((Application) MyApplication.appContext,
                    1,
                    new PCM.Result() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onPass() {

                        }
                    });
        });
        staff.setOnClickListener(view -> {
            StaffActivity.start(mFragmentContext);
        });
    }

    @Override
    public void initData() {
        // Scoped to this fragment; initCard needs it set before it reaches the fetch branch.
        personViewModel = new ViewModelProvider(this).get(PersonViewModel.class);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the card each time the page becomes visible, so changes other screens saved to
        // AppCache show up here.
        initCard();
    }

    private void initCard() {
        User user = AppCache.getCurrentUser();
        //未登录则显示购买按钮
        if (user == null) {
            buyCard.setVisibility(View.VISIBLE);
            cardRl.setVisibility(View.GONE);

        } else if (user.getCardBean() == null || user.getCardBean().getEnd_time().equals("")) {
            //去云端拉取信息拉取
            personViewModel.getBuyCardInfo(user.getUserId()).
                    observe(mFragmentContext, new Observer<BuyCardInfoBean>() {

                @Override
                public void onChanged(BuyCardInfoBean info) {
                    boolean isBuy = false;
                    mCardBean = info;
                    List<BuyCardInfoBean.BuyinfoBean> list = info.getList();
                    // Walks from the last entry backwards, so the last purchased entry wins: for
                    // entries [bought, not, bought], index 2 is shown. Only the exact string "1"
                    // counts as bought.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getIsBuy().equals("1")) {
                            isBuy = true;
                            // Storing the card on the user and saving it to AppCache lets later
                            // calls take the cached branch without fetching again.
                            user.setCardBean(list.get(i));
                            buyCard.setVisibility(View.GONE);
                            cardRl.setVisibility(View.VISIBLE);
                            cardName.setText(list.get(i).getDes());
                            // Keeps only the text before the first space of end_time, dropping a
                            // trailing time part.
                            cardTime.setText("到期时间: " + list.get(i).getEnd_time().split(" ")[0]);
                            AppCache.setCurrentUser(user);
                            break;
                        }
                    }
                    // With no purchased entry, including an empty list, the page falls back to the
                    // buy button.
                    if (!isBuy) {
                        buyCard.setVisibility(View.VISIBLE);
                        cardRl.setVisibility(View.GONE);
                    }
                }
            });

        } else {
            buyCard.setVisibility(View.GONE);
            cardRl.setVisibility(View.VISIBLE);
            cardName.setText(user.getCardBean().getDes());
            // Same split as in the fetch path, so cached and fetched cards display alike.
            cardTime.setText("到期时间: " + user.getCardBean().getEnd_time().split(" ")[0]);
        }
    }

    public static PersonFragment newInstance() {
        return new PersonFragment();
    }
}
