// Stand-in for the Facebook SDK's SharePhotoContent. The stand-in dialog reads nothing of it.
package com.facebook.share.model;

public class SharePhotoContent extends ShareContent {

    public static class Builder {
        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent();
        }
    }
}
