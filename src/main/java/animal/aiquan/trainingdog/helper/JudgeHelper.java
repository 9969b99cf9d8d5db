/*
 * Decides whether the user may use a feature right now and reports the outcome through Result.
 * judge checks for a logged-in user, then for a membership card cached on that user. Without a
 * cached card it fetches purchase info. If nothing has been bought, byType spends a per-feature
 * free-use counter, then an ad counter, both kept as strings in SpUtil, and finally opens
 * BuyCardActivity. Spending an ad use calls loadAd, whose verified reward writes one free use back
 * and reports OTHER, so the caller has to call judge again to get through.
 */
package animal.aiquan.trainingdog.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.DataManager;
import animal.aiquan.trainingdog.data.bean.BuyCardInfoBean;
import animal.aiquan.trainingdog.data.bean.User;
import animal.aiquan.trainingdog.ui.activity.buycard.BuyCardActivity;
import animal.aiquan.trainingdog.utils.SpUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.Calendar;
import java.util.List;

public class JudgeHelper {
    public static final String TAG = "JudgeHelper";
    /**
     * Codes passed to Result.onFail; their meanings are listed on Result.
     */
    public static final int NO_LOGIN = 1;
    public static final int AD_PLAY_FAIL = 2;
    public static final int TO_BUY = 3;
    public static final int OTHER = 4;
    /**
     * Feature types; each picks its quotas in byType and suffixes the "free" and "adtimes"
     * preference keys, so every type keeps its own counters.
     */
    public static final int TYPE_TRANS = 10;
    public static final int TYPE_WHISTLE = 11;
    public static final int TYPE_TEASE = 12;
    public static final int TYPE_EXAM = 13;

    /**
     * Created anew on each loadAd call.
     */
    private TTAdNative mTTAdNative;
    /**
     * Set in onRewardVideoAdLoad and cleared right after the show in onRewardVideoCached, so the
     * show relies on the load callback having run first.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Keeps the download-in-progress toast to one per download; onIdle sets it back to false.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Activity the ad is shown in and that BuyCardActivity is started from.
     */
    private Activity activity;
    private int type;

    /**
     * The only way to get an instance; a type outside the TYPE_ constants gets the default quotas
     * in byType.
     */
    public static JudgeHelper newInstance(Activity activity, int type) {
        return new JudgeHelper(activity, type);
    }

    private JudgeHelper(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    public void judge(Result result) {
        User currentUser = AppCache.getCurrentUser();
        // No logged-in user: fail at once with NO_LOGIN, without any network call.
        if (currentUser == null) {
            result.onFail(NO_LOGIN);
        } else {
            BuyCardInfoBean.BuyinfoBean bean = currentUser.getCardBean();
            if (bean == null) {
                // No card cached: ask the server, so result is called later from the subscriber. A
                // failed request is only logged and a null response does nothing, so result gets
                // no call in those cases.
                DataManager.getBuyCardInfo(currentUser.getUserId()).subscribe(buyCardInfoBean -> {
                    if (buyCardInfoBean != null) {
                        boolean isAdd = false;
                        List<BuyCardInfoBean.BuyinfoBean> list = buyCardInfoBean.getList();
                        // Scanning from the end means the last entry with isBuy "1" wins; e.g.
                        // flags [0, 1, 1] pick index 2. It is stored on the user and in AppCache
                        // so later judge calls skip the fetch.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (list.get(i).getIsBuy().equals("1")) {
                                currentUser.setCardBean(list.get(i));
                                AppCache.setCurrentUser(currentUser);
                                result.onSuccess();
                                isAdd = true;
                                break;
                            }
                        }
                        // Nothing bought: fall back to the free and ad quotas.
                        if (!isAdd) {
                            byType(buyCardInfoBean, result);
                        }
                    }
                }, throwable -> Log.e(TAG," 错误:"+throwable.getMessage()));
            } else {
                // Card already cached: always succeed, and use the stored "timetes" time to age
                // the cache.
                String timetes = SpUtil.getString(MyApplication.appContext, "timetes");
                // First cached card seen: store the current time in milliseconds and succeed.
                if (timetes == null || timetes.equals("")) {
                    SpUtil.putString(MyApplication.appContext, "timetes", Calendar.getInstance().getTimeInMillis() + "");
                    result.onSuccess();
                } else {
                    result.onSuccess();
                    try {
                        // Whole days since the stored time, by integer division: 30 hours gives 1,
                        // 50 hours gives 2. Only 2 or more clears the card, and the next judge
                        // call then refetches purchase info.
                        long second = (Calendar.getInstance().getTimeInMillis() - Long.parseLong(timetes)) / 1000l / 60l / 60l / 24l;
                        if (second > 1) {
                            //清除购买信息 刷新
                            currentUser.setCardBean(null);
                            AppCache.setCurrentUser(currentUser);
                        }
                    }catch (Exception e){
                        // A stored value that is not a number is only logged; success was already
                        // reported.
                        Log.e(TAG," :"+e);
                    }

                }
            }
        }
    }

    /**
     * Spends one use for the current type: free uses first, then ad uses, then the purchase page.
     * Each counter is created from the type's quota the first time it is missing.
     */
    private void byType(BuyCardInfoBean bean, Result result) {
        int mainTime = 0;
        int adTime = 0;
        // Quotas as free/ad: TRANS 3/3, WHISTLE 4/0, TEASE 4/0, EXAM 0/0 (straight to the purchase
        // page), any other type 3/3.
        switch (type) {
            case TYPE_TRANS:
                mainTime = 3;
                adTime = 3;
                break;
            case TYPE_WHISTLE:
                mainTime = 4;
                adTime = 0;
                break;
            case TYPE_TEASE:
                mainTime = 4;
                adTime = 0;
                break;
            case TYPE_EXAM:
                mainTime = 0;
                adTime = 0;
                break;
            default:
                mainTime = 3;
                adTime = 3;
                break;
        }
        String free = SpUtil.getString(MyApplication.appContext, "free" + type);
        if (free == null || free.equals("")) {
            free = mainTime + "";
            SpUtil.putString(MyApplication.appContext, "free" + type, free);
        }
        // E.g. TYPE_TRANS on a fresh install: free is set to "3", this call stores "2" and
        // succeeds; the fourth call finds 0 and moves on to ad uses.
        int mainNum = Integer.parseInt(free);
        if (mainNum > 0) {
            //还有免费的机会
            mainNum--;
            SpUtil.putString(MyApplication.appContext, "free" + type, "" + mainNum);
            result.onSuccess();
        } else {
            String adUseAble = SpUtil.getString(MyApplication.appContext, "adtimes" + type);
            if (adUseAble == null || adUseAble.equals("")) {
                adUseAble = adTime + "";
                SpUtil.putString(MyApplication.appContext, "adtimes" + type, adUseAble);
            }
            int adNum = Integer.parseInt(adUseAble);
            // The ad use is counted here, before any ad loads; if loading fails, onError only logs
            // and result gets no call.
            if (adNum > 0) {
                //有广告次数
                adNum--;
                SpUtil.putString(MyApplication.appContext, "adtimes" + type, "" + adNum);
                loadAd(result);
            } else {
                //次数用完，跳转购买会员卡
                Toast.makeText(MyApplication.appContext, "后续使用需要付费，请您购买会员卡", Toast.LENGTH_SHORT).show();
                result.onFail(TO_BUY);
                BuyCardActivity.start(activity, false, bean);
            }
        }
    }

    /**
     * Requests a vertical reward video ad and shows it once cached; result hears back only from
     * onRewardVerify.
     */
    private void loadAd(Result result) {
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(MyApplication.appContext);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setRewardName("") //奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID("")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG," 请求视频广告错误:"+code+message);
            }

            @Override
            public void onRewardVideoCached() {
                //渲染成功后调用
                mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                mttRewardVideoAd = null;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG," 广告类型:"+getAdType(ad.getRewardVideoAdType()));
                // Keep the ad for onRewardVideoCached, and attach the reward and download
                // listeners before it is shown.
                mttRewardVideoAd= ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {  //奖励回调
                        Log.e(TAG,"视频播放完成后，奖励验证回调:"+rewardVerify+" amount:"+rewardAmount+" name:"+rewardName);
                        // A verified reward sets the free counter to "1" and reports OTHER rather
                        // than success; the caller's next judge call then takes that free use.
                        if (rewardVerify){
                            //增加一次免费的时间
                            SpUtil.putString(MyApplication.appContext,"free"+type,"1");
                            Toast.makeText(MyApplication.appContext, "已获得一次免费机会", Toast.LENGTH_SHORT).show();
                            result.onFail(OTHER);
                        }else {
                            // Reward not verified: report AD_PLAY_FAIL; the ad use stays spent.
                            result.onFail(AD_PLAY_FAIL);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // Only the first progress event shows a toast; later ones just log until
                        // onIdle resets the flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            Toast.makeText(MyApplication.appContext, "下载中，点击下载区域暂停", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Toast.makeText(MyApplication.appContext, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Toast.makeText(MyApplication.appContext, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Toast.makeText(MyApplication.appContext, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

        });
    }

    /**
     * Readable label for the ad type, used only in the load log line.
     */
    private String getAdType(int type) {
        switch (type) {
            case TTAdConstant.AD_TYPE_COMMON_VIDEO:
                return "普通激励视频，type=" + type;
            case TTAdConstant.AD_TYPE_PLAYABLE_VIDEO:
                return "Playable激励视频，type=" + type;
            case TTAdConstant.AD_TYPE_PLAYABLE:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }

    /**
     * Outcome callback of judge: onSuccess means the feature may be used, and onFail carries one
     * of the JudgeHelper codes.
     */
    public interface Result {
        /**
         * 判断完成
         *
         */
        void onSuccess();

        /**
         * 错误代码 1---未登录
         *         2---广告播放中未完成
         *         3---应该去购买会员卡
         *         4---其他未知操作
         * @param code
         */
        void onFail(int code);

    }
}
