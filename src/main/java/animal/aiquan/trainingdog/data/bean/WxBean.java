/*
 * Gson fills these holders from JSON, so each field name must equal its JSON key unless a
 * SerializedName says otherwise. TokenBean and UserInfoBean are the two WeChat answers of a login:
 * the token's access_token and openid are what the user-info request is made with, and its
 * unionid, nickname and headimgurl become the app's user. PrepareBean carries the server's result
 * word and, in ContentBean, the fields a WeChat pay request is built from.
 */
package animal.aiquan.trainingdog.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat answers: the OAuth token and user info, and the server's prepared pay parameters.
 */
public class WxBean {

    /**
     * Answer of exchanging a login's authorisation code for a token.
     */
    public static class TokenBean {
        private String access_token;
        private String openid;

        public String getAccess_token() {
            return access_token;
        }

        public String getOpenid() {
            return openid;
        }
    }

    public static class UserInfoBean {
        /**
         * WXEntryActivity drops the login when unionid is null, since it becomes the user id.
         */
        private String unionid;
        private String nickname;
        private String headimgurl;

        public String getUnionid() {
            return unionid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }

    public static class PrepareBean {
        private String result;
        private ContentBean content;

        public String getResult() {
            return result;
        }

        public ContentBean getContent() {
            return content;
        }

        public static class ContentBean {
            private String appId;
            private String partnerId;
            private String prepayId;
            /**
             * package is a Java keyword, so the JSON key is mapped onto packageX.
             */
            @SerializedName("package")
            private String packageX;
            private String nonceStr;
            private String timeStamp;
            private String sign;
            private String orderid;

            public String getAppId() {
                return appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public String getTimeStamp() {
                return timeStamp;
            }

            public String getSign() {
                return sign;
            }

            public String getOrderid() {
                return orderid;
            }
        }
    }
}
