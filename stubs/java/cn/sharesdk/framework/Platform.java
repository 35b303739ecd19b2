// Stand-in for the MobTech ShareSDK platform (WeChat / Weibo / QZone sign-in; not on a public
// registry). Plain stand-in: no third-party client app is reachable from here, so showUser() reports
// to the listener, on the calling thread, that the client is not installed, as the SDK does on a
// device without it; share() reports the same for a share.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso;

    protected Platform(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.sso = !disable;
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(getName() + " client is not installed"));
        }
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
        }
    }

    public abstract String getName();

    /** What a share carries: title, text, link, image (URL or local path) and its type. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String imagePath;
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

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
