/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform: no registry here serves ShareSDK. A platform is only a
 * name here (see cn.sharesdk.onekeyshare.OnekeyShare: nothing is sent); ShareParams holds what would be shared.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    private final String mName;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /** The content of one share, prepared for one platform. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** The kind of post, e.g. 4 for a web page. */
        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        @Override
        public String toString() {
            return "ShareParams{title=" + title + ", text=" + text + ", url=" + url + ", imageUrl=" + imageUrl
                    + ", shareType=" + shareType + "}";
        }
    }
}
