// Stand-in for the NGA ads SDK (cn.sirius.nga, an ad service, not served): a plain stand-in that
// lets the UC ad adapter run. No ad is fetched or drawn: init needs an appId, a load readies an ad
// for any non-empty position id, and a shown ad reports its show and, later, its close.
package cn.sirius.nga;

import android.app.Activity;
import android.text.TextUtils;

import cn.sirius.nga.properties.NGAdListener;
import cn.sirius.nga.properties.NGAdProperties;

import java.util.Map;

public class NGASDK {

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    private String appId;

    NGASDK() {
    }

    public void init(Activity activity, Map<String, Object> args, InitCallback callback) {
        Object id = args.get("appId");
        if (id == null || TextUtils.isEmpty(id.toString())) {
            callback.fail(new Exception("NGASDK init failed", new IllegalArgumentException("appId is empty")));
            return;
        }
        appId = id.toString();
        callback.success();
    }

    public void loadAd(NGAdProperties properties) {
        NGAdListener listener = properties.getListener();
        listener.onRequestAd();
        if (appId == null || !appId.equals(properties.getAppId())) {
            listener.onErrorAd(1001, "NGASDK is not initialized for appId " + properties.getAppId());
        } else if (TextUtils.isEmpty(properties.getPosId())) {
            listener.onErrorAd(1002, "posId is empty");
        } else {
            properties.ready();
        }
    }
}
