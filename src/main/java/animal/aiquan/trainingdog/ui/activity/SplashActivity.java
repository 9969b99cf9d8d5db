/*
 * Runs the launch sequence: a first-launch PCM step, a runtime permission request, a remote switch
 * that decides whether a splash ad is shown, and finally MainActivity. onCreate sets the layout
 * and calls firstPcm, and both permission callbacks reach init, which either goes straight to
 * MainActivity or creates the ad loader and calls loadSplashAd. The ad callbacks lead to
 * goToMainActivity on error, timeout, a missing view, skip or countdown end. Closing the PCM step
 * finishes the activity instead.
 */
package animal.aiquan.trainingdog.ui.activity;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.utils.PermissionsUtil;
import animal.aiquan.trainingdog.utils.SpUtil;
import animal.aiquan.trainingdog.utils.UIUtils;
import animal.aiquan.trainingdog.utils.oaid.helpers.DevicesIDsHelper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fm.gq.permissioncheck.PCM;
import com.umeng.cconfig.UMRemoteConfig;

public class SplashActivity extends AppCompatActivity implements DevicesIDsHelper.AppIdsUpdater {

    private FrameLayout mSplashContainer;
    private static final String TAG = "SplashActivity";

    private String mCodeId = "887389364";
    private static final int AD_TIME_OUT = 3000;//开屏广告从请求到展示所花的最大时长,超过该值代表超时
    /**
     * 是否是模板广告
     */
    private boolean mIsExpress = false;
    /**
     * 穿山甲广告加载类
     */
    private TTAdNative mTTAdNative;
    private DevicesIDsHelper mDevicesIDsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        firstPcm();
    }

    private void firstPcm() {
        // An empty or missing "first_pcm" value marks a first launch; only then is PCM.lunchPC run
        // before the permission request.
        String first_pcm = SpUtil.getString(MyApplication.appContext,"first_pcm");
        Log.e(TAG," first_pcm:"+first_pcm);
        if(first_pcm==null||first_pcm.equals("")){
            PCM.lunchPC((Application) MyApplication.appContext, new PCM.Result() {
                @Override
                public void onPass() {
                    String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Granted or refused, the launch continues through init; only the flag passed
                    // to it differs.
                    PermissionsUtil.getInstance().checkPermissions(SplashActivity.this, permissions, new PermissionsUtil.IPermissionsResult() {
                        @Override
                        public void passPermissons() {
                            init(true);
                        }

                        @Override
                        public void forbitPermissons() {
                            init(false);
                        }
                    });

                    // The marker is written as soon as onPass runs, right after the permission
                    // request is started and before its result arrives, so later launches skip PCM
                    // whatever the user answers.
                    SpUtil.putString(SplashActivity.this,"first_pcm","ok");
                }

                @Override
                public void onClose() {
                    // Closing ends the splash without reaching init, so neither the ad nor
                    // MainActivity is started.
                    SplashActivity.this.finish();
                }
            });
        }else{
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            PermissionsUtil.getInstance().checkPermissions(SplashActivity.this, permissions, new PermissionsUtil.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    init(true);
                }

                @Override
                public void forbitPermissons() {
                    init(false);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // System results are handed to PermissionsUtil, the object that was given the pass and
        // forbid callbacks in firstPcm.
        PermissionsUtil.getInstance().onRequestPermissionsResult(this, requestCode,permissions, grantResults);
    }

    private void init(boolean permission) {

        // The ad container is looked up here, once the permission step is over, because only the
        // ad path in loadSplashAd uses it.
        mSplashContainer = findViewById(R.id.splash_container);
        //step0:判断友盟远程配置开关
        String switchFlag = UMRemoteConfig.getInstance().getConfigValue("ad_switch");
        // Only the exact value "1" enables ads; null, empty or any other value such as "0"
        // disables them. The result is kept in the static MyApplication.AD_SWITCH, where other
        // code can read the same decision.
        MyApplication.AD_SWITCH = switchFlag!=null&&switchFlag.equals("1")?true:false;
        Log.e(TAG," AD_SWITCH:"+MyApplication.AD_SWITCH);
        if(MyApplication.AD_SWITCH){
            //step2:创建TTAdNative对象
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            //step4:请求广告
            loadSplashAd();
        }else{
            goToMainActivity();
        }

    }

    @Override
    public void OnIdsAvalid(@NonNull String oaid) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //step4:创建开屏广告请求参数AdSlot
        AdSlot adSlot;
        // Both builders ask for a 1080 by 1920 image and deep link support; the template branch
        // also sends the screen width and height for the expected ad view.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            float expressViewAcceptedWidth = UIUtils.getScreenWidthDp(this);
            float expressViewAcceptedHeight = UIUtils.getHeight(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeight)
                    .build();
        } else {
            //非模板广告只设置图片尺寸
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        // AD_TIME_OUT is passed as the last argument, which bounds the wait for the ad to 3000 ms
        // before onTimeout is reported.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            @MainThread
            public void onError(int code, String message) {
                // Errors and timeouts show a toast and continue to MainActivity, so a failed ad
                // does not hold up the launch.
                Log.d(TAG, String.valueOf(message));
                showToast(message);
                goToMainActivity();
            }

            @Override
            @MainThread
            public void onTimeout() {
                showToast("加载超时");
                goToMainActivity();
            }

            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e(TAG, "开屏广告请求成功");
                // A null ad ends the callback here without showing anything or navigating.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is attached only if it exists, the container was found and the
                // activity is not already finishing; otherwise the splash goes straight on to
                // MainActivity. removeAllViews keeps a single ad view in the container.
                if (view != null && mSplashContainer != null && !SplashActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.e(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.e(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.e(TAG, "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.e(TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                //下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                                     String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }


    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // Finishing after starting MainActivity removes the splash from the back stack, so Back
        // from the main screen does not return here.
        MainActivity.start(SplashActivity.this);
        this.finish();
    }

    private void showToast(String reason) {
        Toast.makeText(SplashActivity.this, reason, Toast.LENGTH_SHORT).show();
    }



}
