// Stand-in for the NGA ads SDK (cn.sirius.nga, an ad service, not served): a plain stand-in that
// lets the UC ad adapter run: a rewarded video request.
package cn.sirius.nga.properties;

import android.app.Activity;

public class NGAVideoProperties extends NGAdProperties {

    private NGAVideoListener listener;

    public NGAVideoProperties(Activity activity, String appId, String posId) {
        super(activity, appId, posId);
    }

    public void setListener(NGAVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public NGAdListener getListener() {
        return listener;
    }

    @Override
    public void ready() {
        listener.onReadyAd(new NGAVideoController(listener));
    }
}
