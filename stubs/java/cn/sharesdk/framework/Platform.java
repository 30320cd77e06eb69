// Stand-in for a ShareSDK share target (no share service here, no network): share() logs what it would send and reports completion.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 1;
    public static final int ACTION_SHARE = 1;

    /** What to share; only the title and link are kept, for the log. */
    public static class ShareParams {
        private String title, titleUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setShareType(int shareType) {
        }
    }

    private PlatformActionListener listener;

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", getClass().getSimpleName() + ": " + params.title + " " + params.titleUrl);
        if (listener != null) {
            // Nothing is sent anywhere; completion is reported at once, with an empty result.
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
