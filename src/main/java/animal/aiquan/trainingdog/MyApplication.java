/*
 * Sets up app-wide state when the process starts and exposes it through static fields that other
 * classes read, such as appContext in AppCache and UMENG_CHANNEL and WXAPPID in DataManager.
 * onCreate stores the context first, then installs multidex and registers with WeChat. It then
 * configures Umeng analytics and remote config from manifest metadata, and finally initializes the
 * TTAdSdk ad SDK. A failure in the Umeng step is caught and only printed, so startup continues
 * without analytics.
 */
package animal.aiquan.trainingdog;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    public static final String TAG = "MyApplication";
    public static final String WXAPPID = "YOUR_WX_APP_ID";
    /**
     * Null until onCreate runs; AppCache reads it for preference access, so no user lookup may
     * happen before the application is created.
     */
    public static Context appContext;

    public static final String SPLASH_AD = "YOUR_SPLASH_AD_ID";
    public static final String REWARD_AD = "YOUR_REWARD_AD_ID";

    public static boolean AD_SWITCH = true;
    /**
     * Filled only by initUM from manifest metadata; stays null if the metadata is absent or the
     * lookup throws, and DataManager sends it as-is.
     */
    public static String UMENG_CHANNEL;
    public static IWXAPI wxApi;
    /**
     * Default placeholders; nothing in this class assigns IMEI or OAID.
     */
    public static String IMEI = "none";
    public static String OAID = "none";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK setup so code reached from the calls below can already use the
        // static context.
        appContext = this;
        MultiDex.install(this);
        regToWx();
        initUM();
        initAd();
    }

    private void initUM() {
        try {
            UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build());
            // GET_META_DATA is required; without it metaData comes back null and the whole block
            // is skipped.
            ApplicationInfo appinfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appinfo != null && appinfo.metaData != null) {
                String channel = appinfo.metaData.getString("UMENG_CHANNEL");
                String APPKEY = appinfo.metaData.getString("UMENG_APPKEY");
                Log.e(TAG, " UMENG_CHANNEL:" + channel);
                Log.e(TAG, " UMENG_APPKEY:" + APPKEY);
                MyApplication.UMENG_CHANNEL = channel;
                // The fifth argument, left null, is the push secret; the channel read above is
                // reused here so analytics and uploads report the same value.
                UMConfigure.init(this, APPKEY, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            }
        } catch (Exception e) {
            // Any exception, including a missing package, is swallowed, leaving analytics
            // uninitialized and UMENG_CHANNEL null.
            e.printStackTrace();
        }
    }

    private void initAd() {
        // title bar theme 1, direct download allowed on network types 4 and 3
        TTAdSdk.init(this, new TTAdConfig.Builder().appId("YOUR_PANGLE_APP_ID").useTextureView(false).appName("APP媒体").titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(false).directDownloadNetworkType(4, 3).supportMultiProcess(false).build());
    }

    private void regToWx() {
        // The final true enables the SDK's signature check for this app id.
        wxApi = WXAPIFactory.createWXAPI(this, WXAPPID, true);
        wxApi.registerApp(WXAPPID);
        // re-register whenever WeChat asks apps to refresh their registration
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp(WXAPPID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
}
