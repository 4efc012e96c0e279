// Stand-in for the CSJ ad SDK's AdSlot: keeps the code id and the express view size (dp); the
// other settings are accepted and not needed by the placeholder ad.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    float expressViewWidth;
    float expressViewHeight;

    public static class Builder {
        private final AdSlot adSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            adSlot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        /**
         * The count is ignored and loads answer with one ad, while the real SDK can return up to
         * the count asked for.
         */
        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            adSlot.expressViewWidth = width;
            adSlot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return adSlot;
        }
    }
}
