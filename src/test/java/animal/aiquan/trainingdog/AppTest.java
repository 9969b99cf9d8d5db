package animal.aiquan.trainingdog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import animal.aiquan.trainingdog.data.AppCache;
import animal.aiquan.trainingdog.data.rxbus.RxBus;
import animal.aiquan.trainingdog.utils.PayHelper;
import animal.aiquan.trainingdog.utils.PermissionsUtil;
import animal.aiquan.trainingdog.utils.SpUtil;
import animal.aiquan.trainingdog.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yu.bundles.voice.manager.VoiceManager;

import animal.aiquan.trainingdog.ui.activity.MainActivity;
import animal.aiquan.trainingdog.wxapi.WXPayEntryActivity;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Shared set-up: the server stand-in in its seed state, and the app's process-wide singletons as a
 * new process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Application app;
    /** The requests the app hands to WeChat (whose app is absent, so sendReq answers false). */
    protected final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void startFresh() throws Exception {
        server = StubServer.get();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        SpUtil.sp = null;
        AppCache.setCurrentUser(null);
        setStatic(PayHelper.class, "payHelper");
        setStatic(PermissionsUtil.class, "permissionsUtil");
        setStatic(RxBus.class, "defaultInstance");
        VoiceManager.with(app).onDestroy();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        IWXAPI wechat = MyApplication.wxApi;
        MyApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.invoke(wechat, args);
                });
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds (network
     * answers arrive on other threads).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Lets the app run for a while, for checks that nothing more happens. */
    protected static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Hands an answer to the app's wxapi entry activity as the WeChat app would. */
    protected <T extends Activity> T fromWeChat(BaseResp resp, Class<T> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + MyApplication.WXAPPID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return Robolectric.buildActivity(entry, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Signs in through WeChat with an authorisation code and waits for the current user. */
    protected void login(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        fromWeChat(resp, WXEntryActivity.class);
        waitFor(() -> AppCache.getCurrentUser() != null);
    }

    protected static PayResp answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    protected static int[] startPay(String card) {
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
     * Pays for a card through PayHelper; once the request reaches WeChat, runs before and hands
     * WeChat's answer over. Returns the listener's code, -1 for success.
     */
    protected int pay(String card, Runnable before, BaseResp answer) {
        int n = sent.size();
        int[] code = startPay(card);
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

    /** MainActivity on a tab; on 我的, once a logged-in user's purchase info has arrived. */
    protected static MainActivity tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (id == R.id.am_person) {
            Fragment person = main.getSupportFragmentManager().findFragmentById(R.id.nav_main_fragment);
            waitFor(() -> AppCache.getCurrentUser() == null || ReflectionHelpers.getField(person, "mCardBean") != null);
        }
        return main;
    }

    /** Taps a view and builds the activity that the tap starts, once it has started. */
    protected <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(type);
    }

    /** Builds the activity that the app started next, as the system would (permission prompts skipped). */
    protected <T extends Activity> T next(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The media source of an asset, told apart from others by its place in the package. */
    protected DataSource asset(String path) throws Exception {
        return DataSource.toDataSource("asset@" + app.getAssets().openFd(path).getStartOffset());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, for checks on what the user reads. */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
