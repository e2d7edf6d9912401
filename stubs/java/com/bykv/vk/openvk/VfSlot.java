package com.bykv.vk.openvk;

/** Stand-in for the ad SDK's ad request: its ad code id. */
public class VfSlot {
    final String codeId;

    VfSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * Setters besides setCodeId drop their value here; the SDK's slot keeps each one.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public VfSlot build() {
            return new VfSlot(codeId);
        }
    }
}
