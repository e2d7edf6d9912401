package com.bilibili.bplus.followingshare.api.entity;

/** Stand-in for the dynamic-feed share SDK's request: the text, images and source of one post. */
public class MediaRequest {
    public String inputContent;
    public String from;
    public Long sharebizId;
    public int sharebizType;
    public String[] localImages;

    public static class Builder {
        private final MediaRequest request = new MediaRequest();

        public Builder setInputContent(String inputContent) {
            request.inputContent = inputContent;
            return this;
        }

        public Builder setFrom(String from) {
            request.from = from;
            return this;
        }

        public Builder setSharebizId(Long sharebizId) {
            request.sharebizId = sharebizId;
            return this;
        }

        public Builder setSharebizType(int sharebizType) {
            request.sharebizType = sharebizType;
            return this;
        }

        public Builder setLocalImages(String[] localImages) {
            request.localImages = localImages;
            return this;
        }

        public MediaRequest build() {
            return request;
        }
    }
}
