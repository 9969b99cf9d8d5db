/*
 * Holds the signed-in user's id, nickname, avatar URL and optional purchased card. toJson
 * serializes the whole object with Gson; AppCache stores that text and parses it back into a User.
 */
package animal.aiquan.trainingdog.data.bean;

import com.google.gson.Gson;

public class User {
    private String userId;
    private String nike;
    private String iconUrl;
    /**
     * Included in toJson output, so a card set here is saved only when AppCache.setCurrentUser
     * stores this user again.
     */
    private BuyCardInfoBean.BuyinfoBean cardBean;

    public User() {
    }

    public User(String userId, String nike, String iconUrl) {
        this.userId = userId;
        this.nike = nike;
        this.iconUrl = iconUrl;
    }


    public String toJson() {
        // A default Gson leaves null fields out of the JSON, so a user without a card produces no
        // cardBean key.
        return new Gson().toJson(this);
    }

    public BuyCardInfoBean.BuyinfoBean getCardBean() {
        return cardBean;
    }

    public void setCardBean(BuyCardInfoBean.BuyinfoBean cardBean) {
        this.cardBean = cardBean;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
