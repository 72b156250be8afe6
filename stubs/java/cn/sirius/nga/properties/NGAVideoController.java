// Stand-in for the NGA ads SDK (cn.sirius.nga, an ad service, not served): a plain stand-in that
// lets the UC ad adapter run: a ready video; once shown, it plays to the end and closes later.
package cn.sirius.nga.properties;

import android.os.Handler;
import android.os.Looper;

public class NGAVideoController implements NGAdController {

    private final NGAVideoListener listener;
    private boolean shown;
    private boolean destroyed;

    NGAVideoController(NGAVideoListener listener) {
        this.listener = listener;
    }

    public boolean hasCacheAd() {
        return !shown && !destroyed;
    }

    public void showAd() {
        if (!hasCacheAd()) {
            return;
        }
        shown = true;
        listener.onShowAd();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onCompletedAd();
                listener.onCloseAd();
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
    }
}
