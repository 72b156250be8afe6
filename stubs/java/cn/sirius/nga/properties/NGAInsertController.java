// Stand-in for the NGA ads SDK (cn.sirius.nga, an ad service, not served): a plain stand-in that
// lets the UC ad adapter run: a ready interstitial; once shown, it reports its close later.
package cn.sirius.nga.properties;

import android.os.Handler;
import android.os.Looper;

public class NGAInsertController implements NGAdController {

    private final NGAInsertListener listener;
    private boolean cancelled;
    private boolean showing;

    NGAInsertController(NGAInsertListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        if (cancelled || showing) {
            return;
        }
        showing = true;
        listener.onShowAd();
        new Handler(Looper.getMainLooper()).post(this::closeAd);
    }

    /**
     * Drops the ad; it can no longer be shown.
     */
    public void cancelAd() {
        cancelled = true;
    }

    public void closeAd() {
        if (!showing) {
            return;
        }
        showing = false;
        cancelled = true;
        listener.onCloseAd();
    }
}
