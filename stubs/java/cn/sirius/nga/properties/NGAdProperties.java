// Stand-in for the NGA ads SDK (cn.sirius.nga, an ad service, not served): a plain stand-in that
// lets the UC ad adapter run: one ad request.
package cn.sirius.nga.properties;

import android.app.Activity;

public abstract class NGAdProperties {

    private final String appId;
    private final String posId;

    NGAdProperties(Activity activity, String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public abstract NGAdListener getListener();

    /**
     * Called by NGASDK.loadAd for an accepted request: the ad is ready.
     */
    public abstract void ready();
}
