// Stand-in for the NGA ads SDK (cn.sirius.nga, an ad service, not served): a plain stand-in that
// lets the UC ad adapter run: an interstitial request.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.view.ViewGroup;

public class NGAInsertProperties extends NGAdProperties {

    private NGAInsertListener listener;

    public NGAInsertProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
    }

    public void setListener(NGAInsertListener listener) {
        this.listener = listener;
    }

    @Override
    public NGAdListener getListener() {
        return listener;
    }

    @Override
    public void ready() {
        listener.onReadyAd(new NGAInsertController(listener));
    }
}
