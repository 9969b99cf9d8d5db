/*
 * Integer codes that tag RxBus events for login, profile edits and card purchases.
 */
package animal.aiquan.trainingdog.data.rxbus;

public class RxCode {
    /***
     * 登录成功 回调
     */
    public static final int LOGIN=0;
    /**
     * 编辑用户信息完成后的回调
     */
    public static final int EDIT_INFO=1;
    /**
     * 购买成功后的回调
     */
    public static final int BUY_CARD=2;
}
