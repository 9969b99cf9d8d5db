package animal.aiquan.trainingdog.data.http;

import animal.aiquan.trainingdog.data.bean.BannerBean;
import animal.aiquan.trainingdog.data.bean.BuyCardInfoBean;
import animal.aiquan.trainingdog.data.bean.SearchListBean;
import animal.aiquan.trainingdog.data.bean.WxBean;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IAllService {


    /**
     * 首页的banner广告
     *
     * @param from
     * @return
     */
    @GET("dogapp/ads")
    Observable<BannerBean> getBanner(@Query("from") String from);


    /**
     * 获取微信的token信息
     *
     * @return
     */
    @GET("oauth2/access_token")
    Observable<WxBean.TokenBean> getWxToken(@Query("appid") String appId, @Query("secret") String secret,
                                            @Query("code") String code, @Query("grant_type") String grantType);

    /**
     * 获取微信的用户信息
     *
     * @return
     */
    @GET("userinfo")
    Observable<WxBean.UserInfoBean> getWxUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);


    /**
     * 存储当前用户信息到远端，让用户的openid和unionID配对
     *
     * @param unionId
     * @param headimgurl
     * @param from
     * @param openId
     * @param nickName
     * @return
     */
    @FormUrlEncoded
    @POST("oauth_reg")
    Observable<JsonElement> postUserInfo(@Field("unionid") String unionId, @Field("headimgurl") String headimgurl,
                                         @Field("from") String from, @Field("openid") String openId, @Field("nickname") String nickName, @Field("channel") String channelName);

    /**
     * 获取用户的购买信息
     *
     * @param id
     * @param from
     * @return
     */
    @GET("dogapp/userpay")
    Observable<BuyCardInfoBean> getBuyCardInfo(@Query("unionid") String id, @Query("from") String from);


    /**
     * 调用微信支付前请求的参数
     *
     * @param unionId
     * @param id
     * @param extra
     * @return
     */
    @GET("dogapp/pay_prepay2")
    Observable<WxBean.PrepareBean> getPreparePayParams(@Query("unionid") String unionId, @Query("cardid") String id,
                                                       @Query("extra") String extra);


    /**
     * 微信支付成功后的通知接口
     *
     * @param unionId
     * @param id
     * @param orderNum
     * @return
     */
    @GET("dogapp/pay_check2")
    Observable<JsonElement> checkPay(@Query("unionid") String unionId, @Query("cardid") String id,
                                     @Query("orderid") String orderNum);


    /**
     * 获取搜索列表
     *
     * @param label
     * @param pageNum
     * @return
     */
    @GET("dogapp/videosearch")
    Observable<SearchListBean> getSearchList(@Query("word") String label, @Query("pagenum") Integer pageNum);

    /**
     * 注销用户的账号
     *
     * @param unionId
     * @param from
     * @return
     */
    @GET("dogapp/logout")
    Observable<JsonElement> destroyAccount(@Query("unionid") String unionId, @Query("from") String from);


    /**
     * 上报设备信息
     *
     * @param imei
     * @param channel
     * @param mac
     * @param androidId
     * @param version
     * @param pkgName
     * @param oaid
     * @return
     */
    @GET("app/login")
    Observable<JsonElement> postDeviceInfo(@Query("IMEI") String imei, @Query("Channel") String channel,
                                           @Query("Mac") String mac, @Query("AndroidID") String androidId,
                                           @Query("Version") String version, @Query("PkgName") String pkgName, @Query("OAID") String oaid);
}
