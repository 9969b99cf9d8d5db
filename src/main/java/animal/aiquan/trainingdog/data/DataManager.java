/*
 * Wraps each backend and WeChat request from RetrofitManager in an Observable that runs on the io
 * scheduler and delivers its results on the Android main thread. Callers subscribe and can update
 * views directly in their handlers. Several calls add the fixed tag "app2" or read
 * MyApplication.UMENG_CHANNEL at call time, so those values are not supplied by callers. The token
 * and user info calls go through a separate WeChat request interface, while every other call uses
 * the main request center.
 */
package animal.aiquan.trainingdog.data;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.data.bean.BannerBean;
import animal.aiquan.trainingdog.data.bean.BuyCardInfoBean;
import animal.aiquan.trainingdog.data.bean.SearchListBean;
import animal.aiquan.trainingdog.data.bean.WxBean;
import animal.aiquan.trainingdog.data.http.RetrofitManager;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DataManager {

    public static Observable<SearchListBean> getSearchList(String keyword, int pageNo) {
        // subscribeOn moves the network work onto the io scheduler, and observeOn hands results
        // back to the main thread; every method below repeats this pair.
        return RetrofitManager.getInstance().getMainRequestCenter().getSearchList(keyword, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BuyCardInfoBean> getBuyCardInfo(String userId) {
        return RetrofitManager.getInstance().getMainRequestCenter().getBuyCardInfo(userId, "app2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BannerBean> getBanner() {
        return RetrofitManager.getInstance().getMainRequestCenter().getBanner("app2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonElement> postUserInfo(String userId, String nick, String iconUrl, String time) {
        // UMENG_CHANNEL is read when this is called, so it is null if initUM never set it.
        return RetrofitManager.getInstance().getMainRequestCenter().postUserInfo(userId, nick, "app2", iconUrl, time, MyApplication.UMENG_CHANNEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonElement> postDeviceInfo(String userId, String IMEI, String OAID, String time) {
        // Version name and package name come from the installed app through AppUtils; IMEI and
        // OAID are whatever the caller passes, not the MyApplication fields.
        return RetrofitManager.getInstance().getMainRequestCenter().postDeviceInfo(userId, MyApplication.UMENG_CHANNEL, IMEI, OAID, AppUtils.getAppVersionName(), AppUtils.getAppPackageName(), time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonElement> destroyAccount(String userId) {
        return RetrofitManager.getInstance().getMainRequestCenter().destroyAccount(userId, "app2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<WxBean.TokenBean> getWxToken(String code) {
        // Exchanges a login code for a token using the fixed app id and secret;
        // "authorization_code" is the OAuth 2.0 grant type for this exchange.
        return RetrofitManager.getInstance().getWxRequest().getWxToken(MyApplication.WXAPPID, "YOUR_WX_APP_SECRET", code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<WxBean.UserInfoBean> getWxUserInfo(String token, String openId) {
        return RetrofitManager.getInstance().getWxRequest().getWxUserInfo(token, openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<WxBean.PrepareBean> getPreparePayParams(String userId, String serviceId, String type) {
        // Unlike most calls here, no "app2" tag is added; type is passed through unchanged, as it
        // is in checkPay.
        return RetrofitManager.getInstance().getMainRequestCenter().getPreparePayParams(userId, serviceId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<JsonElement> checkPay(String userId, String orderId, String type) {
        return RetrofitManager.getInstance().getMainRequestCenter().checkPay(userId, orderId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
