// Stand-in for the ad network SDK's ad request; the builder just keeps its values.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    String rewardName;
    int rewardAmount;
    String userID;
    String mediaExtra;
    int orientation;
    int imgWidth, imgHeight;
    float expressWidth, expressHeight;

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String v) { s.codeId = v; return this; }
        public Builder setSupportDeepLink(boolean v) { s.supportDeepLink = v; return this; }
        public Builder setRewardName(String v) { s.rewardName = v; return this; }
        public Builder setRewardAmount(int v) { s.rewardAmount = v; return this; }
        public Builder setUserID(String v) { s.userID = v; return this; }
        public Builder setMediaExtra(String v) { s.mediaExtra = v; return this; }
        public Builder setOrientation(int v) { s.orientation = v; return this; }
        public Builder setImageAcceptedSize(int w, int h) { s.imgWidth = w; s.imgHeight = h; return this; }
        public Builder setExpressViewAcceptedSize(float w, float h) { s.expressWidth = w; s.expressHeight = h; return this; }
        public AdSlot build() { return s; }
    }
}
