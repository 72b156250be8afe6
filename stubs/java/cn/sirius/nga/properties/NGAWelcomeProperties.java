// Stand-in for the NGA ads SDK (cn.sirius.nga, an ad service, not served): a plain stand-in that
// lets the UC ad adapter run: a splash request, shown as soon as it is ready and closed later.
package cn.sirius.nga.properties;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class NGAWelcomeProperties extends NGAdProperties {

    private NGAWelcomeListener listener;

    public NGAWelcomeProperties(Activity activity, String appId, String posId, ViewGroup container) {
        super(activity, appId, posId);
    }

    public void setListener(NGAWelcomeListener listener) {
        this.listener = listener;
    }

    @Override
    public NGAdListener getListener() {
        return listener;
    }

    @Override
    public void ready() {
        listener.onReadyAd(new NGAdController() {
        });
        listener.onShowAd();
        new Handler(Looper.getMainLooper()).post(() -> listener.onCloseAd());
    }
}
