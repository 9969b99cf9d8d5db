/*
 * Runs the tools page: a banner filled from ToolViewModel, a search entry and four cards that open
 * feature screens. The view fields are bound in initView and then used by initListener and
 * initData. The exam, whistle and tease cards send a logged-out user to the login dialog. Banner
 * taps branch on the item's type to open a web page or a mini program through MyApplication.wxApi,
 * and every tap is then counted with Umeng analytics.
 */
package animal.aiquan.trainingdog.ui.fragment.tool;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.bean.BannerBean;
import animal.aiquan.trainingdog.helper.JudgeHelper;
import animal.aiquan.trainingdog.ui.activity.exam.ExamActivity;
import animal.aiquan.trainingdog.ui.activity.other.ConcatUsActivity;
import animal.aiquan.trainingdog.ui.activity.search.SearchActivity;
import animal.aiquan.trainingdog.ui.activity.tease.TeaseActivity;
import animal.aiquan.trainingdog.ui.activity.whistle.WhistleActivity;
import animal.aiquan.trainingdog.ui.base.BaseFragment;
import animal.aiquan.trainingdog.ui.fragment.login.LoginFragment;
import animal.aiquan.trainingdog.view.BackTitle;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolFragment extends BaseFragment {

    private BackTitle backTitle;
    private Banner banner;
    private ToolViewModel toolViewModel;
    private CardView examCard;
    private CardView whistleCard;
    private CardView teaseCard;
    private CardView concatUsCard;

    @Override
    public void initListener() {
        // The exam, whistle and tease cards require login, and the contact card does not. The exam
        // card also has to pass the JudgeHelper check before ExamActivity opens.
        examCard.setOnClickListener(v -> {
            if (AppCache.getCurrentUser() == null) {
                LoginFragment.newInstance().show(mFragmentContext);
            } else {
                // Only onSuccess opens the exam. A failure just logs its error code, so the user
                // sees no message from here.
                JudgeHelper.newInstance(mFragmentContext, 13)
                        .judge(new JudgeHelper.Result() {
                    @Override
                    public void onSuccess() {
                        ExamActivity.start(mFragmentContext);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        Log.e(TAG, " errorCode:" + errorCode);
                    }
                });
            }

        });
        whistleCard.setOnClickListener(v -> {
            if (AppCache.getCurrentUser() == null) {
                LoginFragment.newInstance().show(mFragmentContext);
            } else {
                WhistleActivity.start(mFragmentContext);
            }
        });
        teaseCard.setOnClickListener(v -> {
            if (AppCache.getCurrentUser() == null) {
                LoginFragment.newInstance().show(mFragmentContext);
            } else {
                TeaseActivity.start(mFragmentContext);
            }
        });
        concatUsCard.setOnClickListener(v -> {
            ConcatUsActivity.start(mFragmentContext);
        });
    }

    @Override
    public View initView() {
        View view = inflateView(R.layout.fragment_tool);
        backTitle = view.findViewById(R.id.ftl_backtitle);
        banner = view.findViewById(R.id.ftl_banner);
        examCard = view.findViewById(R.id.ftl_c1);
        whistleCard = view.findViewById(R.id.ftl_c2);
        teaseCard = view.findViewById(R.id.ftl_c3);
        concatUsCard = view.findViewById(R.id.ftl_c4);
        // Search needs no login and gets its listener here, not in initListener.
        view.findViewById(R.id.ftl_search).setOnClickListener(v -> SearchActivity.start(mFragmentContext));
        return view;
    }

    @Override
    public void initData() {
        backTitle.setTitle("工具");
        toolViewModel = new ViewModelProvider(this).get(ToolViewModel.class);
        // A null value, which ToolViewModel also sends on a load error, is skipped, and the banner
        // keeps whatever it showed before.
        toolViewModel.getBanner().observe(mFragmentContext, bannerBean -> {
            if (bannerBean != null) {
                initBanner(bannerBean.getList());
            }
        });
    }

    private void initBanner(List<BannerBean.ListBean> list) {
        // Glide loads each item's image URL into the holder's ImageView. The lifecycle observer
        // ties banner playback to this fragment.
        banner.setAdapter(new BannerImageAdapter<BannerBean.ListBean>(list) {
            @Override
            public void onBindView(BannerImageHolder holder, BannerBean.ListBean data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data.getImage())
                        .into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(mFragmentContext));
        banner.setOnBannerListener((data, position) -> {
            // The cast holds because the adapter was built from BannerBean.ListBean items.
            BannerBean.ListBean bean = (BannerBean.ListBean) data;
            Log.e(TAG, " :" + bean.getType());
            // Only "h5" and "xcx" open anything; any other type does nothing but is still counted
            // by postUmeng below.
            if (bean.getType().equals("h5")) {
                Uri uri = Uri.parse(bean.getUrl());
                // Hands the URL to whichever installed app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else if (bean.getType().equals("xcx")) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bean.getXcx_ghid(); // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版 测试版
                // A url made only of spaces counts as empty, so path stays unset.
                if (bean.getUrl() != null && !bean.getUrl().trim().equals("")) {
                    req.path = bean.getUrl(); //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                }
                MyApplication.wxApi.sendReq(req);//微信手机API
            }
            postUmeng(bean.getType());
        });
    }

    /**
     * 统计banner点击量
     */
    private void postUmeng(String type) {
        // Sends the "banner_clicked" event with the banner type as its single attribute, e.g. type
        // "h5".
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        MobclickAgent.onEventObject(mFragmentContext, "banner_clicked", map);
    }

    public static ToolFragment newInstance() {
        return new ToolFragment();
    }

}
