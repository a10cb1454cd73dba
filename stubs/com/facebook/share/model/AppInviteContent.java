// Stand-in for the Facebook SDK's AppInviteContent. The stand-in dialog reads nothing of it.
package com.facebook.share.model;

public class AppInviteContent {

    public static class Builder {
        public Builder setApplinkUrl(String url) {
            return this;
        }

        public Builder setPreviewImageUrl(String url) {
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent();
        }
    }
}
