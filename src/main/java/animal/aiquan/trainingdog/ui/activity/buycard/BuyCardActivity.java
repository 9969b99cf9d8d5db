/*
 * Shows the membership screen in one of two modes chosen by the "isBuy" extra: a member view with
 * avatar, nickname and remaining days, or a purchase view listing three plans from the passed
 * BuyCardInfoBean. initView binds every view, initData fills them from the intent and the cached
 * user, and initListener wires the plan cards, the protocol link and the buy button. A purchase
 * sends the selected plan to PayHelper; on success the plan is stored on the cached user, a
 * BUY_CARD event is posted on RxBus, an analytics event is sent and the screen closes.
 */
package animal.aiquan.trainingdog.ui.activity.buycard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.bean.BuyCardInfoBean;
import animal.aiquan.trainingdog.data.rxbus.RxBus;
import animal.aiquan.trainingdog.data.rxbus.RxCode;
import animal.aiquan.trainingdog.ui.activity.other.ProtocolActivity;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.utils.PayHelper;
import animal.aiquan.trainingdog.view.BackTitle;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BuyCardActivity extends BaseActivity {

    private BackTitle mBacktitle;
    private ImageView mIcon;
    private TextView mNick;
    private TextView mLeftDays;
    private RelativeLayout mBuyLayout;
    private TextView mD1;
    private TextView mD1Des;
    private TextView mP1;
    private RadioButton mR1;
    private TextView mD2;
    private TextView mD2Des;
    private TextView mP2;
    private RadioButton mR2;
    private TextView mD3;
    private TextView mD3Des;
    private TextView mP3;
    private RadioButton mR3;
    private CardView mNotBuyLayout;
    private TextView mBuyBtn;
    private LinearLayout mProtocolLayout;
    private TextView mProtocol;
    private TextView mF1;
    private TextView mF2;
    private TextView mF3;
    private View mCard1;
    private View mCard2;
    private View mCard3;

    /**
     * The bean travels as a Parcelable extra under "cardbean" and the flag under "isBuy"; initData
     * reads both back by these keys.
     */
    public static void start(Context context,boolean isbuy,BuyCardInfoBean bean){
        Intent i = new Intent(context,BuyCardActivity.class);
        i.putExtra("isBuy",isbuy);
        i.putExtra("cardbean",bean);
        context.startActivity(i);
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        boolean isBuy = i.getBooleanExtra("isBuy",false);
        // Both branches below read mCardBean, so start must be given a non-null bean.
        mCardBean = i.getParcelableExtra("cardbean");

        mBacktitle.setTitle("会员中心");
        if(isBuy){
            mBuyLayout.setVisibility(View.VISIBLE);
            mNotBuyLayout.setVisibility(View.GONE);
            mBuyBtn.setVisibility(View.GONE);
            mProtocolLayout.setVisibility(View.GONE);
            mProtocol.setVisibility(View.GONE);

            Glide.with(this).load(AppCache.getCurrentUser().getIconUrl()).into(mIcon);
            mNick.setText(AppCache.getCurrentUser().getNike());
            // Remaining days get a day suffix, e.g. 12 becomes "12天".
            mLeftDays.setText(mCardBean.getLeftdays()+"天");

        }else{
            mBuyLayout.setVisibility(View.GONE);
            mNotBuyLayout.setVisibility(View.VISIBLE);
            mBuyBtn.setVisibility(View.VISIBLE);
            mProtocolLayout.setVisibility(View.VISIBLE);
            mProtocol.setVisibility(View.VISIBLE);
            // The purchase view reads indices 0, 1 and 2 directly, so the list needs at least
            // three plans or get throws.
            BuyCardInfoBean.BuyinfoBean bean1 = mCardBean.getList().get(0);
            // The flag label is made visible only for a non-null, non-empty cost_flag; otherwise
            // its visibility stays as inflated.
            if(bean1.getCost_flag()!=null&&!bean1.getCost_flag().equals("")){
                mF1.setVisibility(View.VISIBLE);
            }
            mD1.setText(bean1.getDes());
            // The duration line is built from days, e.g. 30 gives "(从购买日起30天)".
            mD1Des.setText("(从购买日起"+bean1.getDays()+"天)");
            mP1.setText(bean1.getCost());
            // The first plan starts checked, matching the default selectIndex of 0.
            mR1.setChecked(true);
            BuyCardInfoBean.BuyinfoBean bean2 = mCardBean.getList().get(1);
            if(bean2.getCost_flag()!=null&&!bean2.getCost_flag().equals("")){
                mF2.setVisibility(View.VISIBLE);
            }
            mD2.setText(bean2.getDes());
            mD2Des.setText("(从购买日起"+bean2.getDays()+"天)");
            mP2.setText(bean2.getCost());
            BuyCardInfoBean.BuyinfoBean bean3 = mCardBean.getList().get(2);
            if(bean3.getCost_flag()!=null&&!bean3.getCost_flag().equals("")){
                mF3.setVisibility(View.VISIBLE);
            }
            mD3.setText(bean3.getDes());
            mD3Des.setText("(从购买日起"+bean3.getDays()+"天)");
            mP3.setText(bean3.getCost());
        }
    }

    /**
     * Index of the chosen plan in mCardBean's list; it starts at 0 and only the card clicks change
     * it.
     */
    private int selectIndex;
    private BuyCardInfoBean mCardBean;

    @Override
    protected void initListener() {
        mBacktitle.setOnBackListener(() -> {
            finish();
        });

        // The three cards act as one radio group by hand: a click on an unchecked card checks its
        // button, clears the other two and records its index, while clicking the already checked
        // card does nothing.
        mCard1.setOnClickListener(view -> {
            if(!mR1.isChecked()){
                mR1.setChecked(true);
                mR2.setChecked(false);
                mR3.setChecked(false);
                selectIndex = 0;
            }
        });

        mCard2.setOnClickListener(view -> {
            if(!mR2.isChecked()){
                mR1.setChecked(false);
                mR2.setChecked(true);
                mR3.setChecked(false);
                selectIndex = 1;
            }
        });

        mCard3.setOnClickListener(view -> {
            if(!mR3.isChecked()){
                mR1.setChecked(false);
                mR2.setChecked(false);
                mR3.setChecked(true);
                selectIndex = 2;
            }
        });

        mProtocol.setOnClickListener(view -> {
            ProtocolActivity.start(this);
        });

        mBuyBtn.setOnClickListener(view -> {
            // The plan is read at click time, so the last card clicked decides what is paid for.
            BuyCardInfoBean.BuyinfoBean bean = mCardBean.getList().get(selectIndex);
            PayHelper.getInstance().pay(AppCache.getCurrentUser().getUserId(), bean.getBuyid(), bean.getDays(), new PayHelper.PayResultListener() {
                @Override
                public void success() {
                    // The plan object is marked bought with an empty end time and set as the
                    // cached user's card before the BUY_CARD event is posted, so the cache is
                    // updated before the event goes out.
                    bean.setIsBuy("1");
                    bean.setEnd_time("");
                    AppCache.getCurrentUser().setCardBean(bean);

                    RxBus.getDefault().post(RxCode.BUY_CARD,true);

                    Toast.makeText(BuyCardActivity.this,"购买成功",Toast.LENGTH_SHORT).show();
                    postUmengBuy(bean.getDes());
                    BuyCardActivity.this.finish();
                }

                @Override
                public void fail(int type) {
                    // Failure keeps the screen open so another plan can be chosen; the failure
                    // type is only logged.
                    Toast.makeText(BuyCardActivity.this,"购买失败",Toast.LENGTH_SHORT).show();
                    Log.e(TAG," 支付失败:"+type);
                }
            });
        });
    }

    @Override
    protected View initView() {
        // Every field that initData and initListener use is assigned here, so this must run before
        // them.
        View v = inflateView(R.layout.activity_buy_card);
        mBacktitle = v.findViewById(R.id.abc_backtitle);
        mIcon = v.findViewById(R.id.abc_icon);
        mNick = v.findViewById(R.id.abc_nick);
        mLeftDays = v.findViewById(R.id.abc_left_days);
        mBuyLayout = v.findViewById(R.id.abc_buy_layout);
        mD1 = v.findViewById(R.id.abc_d1);
        mD1Des = v.findViewById(R.id.abc_d1_des);
        mP1 = v.findViewById(R.id.abc_p1);
        mR1 = v.findViewById(R.id.abc_r1);
        mD2 = v.findViewById(R.id.abc_d2);
        mD2Des = v.findViewById(R.id.abc_d2_des);
        mP2 = v.findViewById(R.id.abc_p2);
        mR2 = v.findViewById(R.id.abc_r2);
        mD3 = v.findViewById(R.id.abc_d3);
        mD3Des = v.findViewById(R.id.abc_d3_des);
        mP3 = v.findViewById(R.id.abc_p3);
        mR3 = v.findViewById(R.id.abc_r3);
        mNotBuyLayout = v.findViewById(R.id.abc_not_buy_layout);
        mBuyBtn = v.findViewById(R.id.abc_buy_btn);
        mProtocolLayout = v.findViewById(R.id.abc_protocol_layout);
        mProtocol = v.findViewById(R.id.abc_protocol);
        mF1 = v.findViewById(R.id.abc_f1);
        mF2 = v.findViewById(R.id.abc_f2);
        mF3 = v.findViewById(R.id.abc_f3);

        mCard1 = v.findViewById(R.id.abc_card1);
        mCard2 = v.findViewById(R.id.abc_card2);
        mCard3 = v.findViewById(R.id.abc_card3);
        return v;
    }

    /**
     * 埋点：购买会员
     */
    final void postUmengBuy(String des) {
        Map<String, Object> map = new HashMap<>();
        map.put("des", des);
        // A missing user is sent as the string "null" instead of skipping the event.
        map.put("userId", AppCache.getCurrentUser() == null ? "null" : AppCache.getCurrentUser().getUserId());
        MobclickAgent.onEventObject(this, "bought_card", map);
    }
}
