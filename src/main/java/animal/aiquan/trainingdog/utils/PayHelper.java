/*
 * Runs a WeChat Pay flow from one process-wide instance. pay stores the user, card and extra
 * values, asks the server for prepay parameters, builds a PayReq and sends it through
 * MyApplication.wxApi. WeChat's answer must then be fed to onPayResp, which asks the server to
 * confirm the order before reporting. isPaying blocks overlapping payments until done runs, and
 * the listener receives success or fail with one of the ERROR_ codes. Server subscriptions collect
 * in a CompositeDisposable that clearSub empties.
 */
package animal.aiquan.trainingdog.utils;

import android.util.Log;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.data.DataManager;
import animal.aiquan.trainingdog.data.bean.WxBean;
import animal.aiquan.trainingdog.data.http.RetrofitManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PayHelper {
    /**
     * Codes passed to fail: ERROR_PRE when preparing fails or its result is not ok, and ERROR_DEAL
     * when building the request throws. ERROR_NOT_PAY is for a non-pay response and ERROR_PAY for
     * a nonzero WeChat errCode. ERROR_PAY_CHECK is used when the server check says unpaid or
     * errors, and ERROR_PAY_OTHER when its reply can't be read. Success is signalled internally as
     * -1.
     */
    public static final int ERROR_PRE = 0;
    public static final int ERROR_DEAL = 1;
    public static final int ERROR_NOT_PAY = 2;
    public static final int ERROR_PAY = 3;
    public static final int ERROR_PAY_CHECK = 4;
    public static final int ERROR_PAY_OTHER = 5;
    public static final String TAG = "PayHelper";
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private String mUid, mCardId, mExtra;
    private PayResultListener mPayResultListener;
    private WxBean.PrepareBean mPrepareBean;

    private static PayHelper payHelper;

    /**
     * Lazily created with double-checked locking on RetrofitManager.class.
     */
    public static PayHelper getInstance() {
        if (payHelper == null) {
            synchronized (RetrofitManager.class) {
                if (payHelper == null) {
                    payHelper = new PayHelper();
                }
            }
        }
        return payHelper;
    }


    private PayHelper() {
    }

    /**
     * Set by pay and cleared only in done. A pay call while it is set is logged and dropped
     * without calling its listener.
     */
    private boolean isPaying = false;

    public void pay(String uid, String cardid, String extra, PayResultListener payResultListener) {
        if (isPaying) {
            Log.e(TAG, "pay: isPaying...");
            return;
        }
        isPaying = true;
        mPayResultListener = payResultListener;
        mUid = uid;
        mCardId = cardid;
        mExtra = extra;
        preparePay();
    }

    private void preparePay() {
        // A result of ok stores the bean and moves on to dealPay; any other result, or a request
        // error, ends with ERROR_PRE.
        Disposable disposable = DataManager.getPreparePayParams(mUid, mCardId, mExtra)
                .subscribe(bean -> {
                    if (bean.getResult().equals("ok")) {
                        mPrepareBean = bean;
                        dealPay();
                    } else {
                        done(ERROR_PRE);
                    }
                }, e -> {
                    Log.e(TAG, " :" + e.getMessage());
                    done(ERROR_PRE);
                });
        mCompositeDisposable.add(disposable);
    }

    private void dealPay() {
        // Copies the server's prepay fields into a PayReq and hands it to the WeChat API; the
        // outcome arrives later through onPayResp. Any exception while reading the content, such
        // as a missing content object, ends with ERROR_DEAL.
        try {
            WxBean.PrepareBean.ContentBean contentBean = mPrepareBean.getContent();
            PayReq request = new PayReq();
            request.appId = contentBean.getAppId();
            request.partnerId = contentBean.getPartnerId();
            request.prepayId = contentBean.getPrepayId();
            request.packageValue = contentBean.getPackageX();
            request.nonceStr = contentBean.getNonceStr();
            request.timeStamp = contentBean.getTimeStamp();
            request.sign = contentBean.getSign();
            boolean b = MyApplication.wxApi.sendReq(request);
            Log.e(TAG, " dealPay:" + b);
        } catch (Exception e) {
            done(ERROR_DEAL);
        }
    }

    /**
     * Needs a pay started here, because it reads the order id from mPrepareBean. An errCode of 0
     * alone is not enough for success: the server's isPaySuccess must also be the string 1.
     */
    public void onPayResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == 0) {
                Disposable disposable = DataManager.checkPay(mUid, mCardId, mPrepareBean.getContent().getOrderid())
                        .subscribe(asJsonObject -> {
                            try {
                                if (asJsonObject.getAsJsonObject().get("isPaySuccess").getAsString().equals("1")) {
                                    done(-1);
                                } else {
                                    done(ERROR_PAY_CHECK);
                                }
                            } catch (Exception e) {
                                done(ERROR_PAY_OTHER);
                            }
                        }, throwable -> {
                            done(ERROR_PAY_CHECK);
                        });
                mCompositeDisposable.add(disposable);
            } else {
                done(ERROR_PAY);
            }
        } else {
            done(ERROR_NOT_PAY);
        }
    }

    public void clearSub() {
        // Disposes pending server calls while leaving the composite usable for later
        // subscriptions.
        mCompositeDisposable.clear();
    }

    /**
     * isPaying is cleared before the listener runs, so the listener may start another pay. A value
     * of -1 calls success, and any other value is passed to fail.
     */
    private void done(int error) {
        isPaying = false;
        if (error == -1) {
            mPayResultListener.success();
        } else {
            mPayResultListener.fail(error);
        }
    }

    public interface PayResultListener {
        void success();

        void fail(int error);
    }
}
