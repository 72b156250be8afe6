/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk.UCGameSdk), the UC channel's sign-in and billing
 * service, which no registry serves. It takes the calls of BasicAdapterUC, PayAdapterUC and
 * UIAdapterUC and answers through the registered receivers' @Subscribe(event = N) methods on the
 * main thread: initSdk -> 1 (2 without a game id), exit -> 15. It has no cashier: pay checks its
 * parameters and answers unpaid (event 8). Only a test may deliver the paid event (7) itself,
 * through deliver().
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final UCGameSdk SDK = new UCGameSdk();
    private static final String[] PAY_KEYS = {"app_name", "product_name", "order_amount", "notify_url", "cp_order_id"};

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean inited = false;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk needs an Activity");
        }
        Object game = params.get("gameParams");
        if (game instanceof ParamInfo && ((ParamInfo) game).getGameId() > 0) {
            inited = true;
            post(1, null);
        } else {
            Bundle data = new Bundle();
            data.putString("msg", "gameParams without a game id");
            post(2, data);
        }
    }

    public void pay(Activity activity, SDKParams params) throws Exception {
        if (!inited) {
            throw new IllegalStateException("UC SDK is not initialised");
        }
        for (String key : PAY_KEYS) {
            Object value = params.get(key);
            if (value == null || value.toString().length() == 0) {
                throw new IllegalArgumentException("pay parameter missing: " + key);
            }
        }
        if (!(Double.parseDouble(params.get("order_amount").toString()) > 0)) {
            throw new IllegalArgumentException("order_amount must be above 0");
        }
        post(8, "order " + params.get("cp_order_id") + " was not paid");
    }

    public void exit(Activity activity, Object listener) throws Exception {
        post(15, "exit");
    }

    /**
     * Calls each registered receiver's @Subscribe(event = event) methods with arg, on this thread.
     */
    public void deliver(int event, Object arg) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method m : receiver.getClass().getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || s.event() != event) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(receiver, m.getParameterTypes().length == 0 ? new Object[0] : new Object[]{arg});
                } catch (Exception e) {
                    throw new RuntimeException("event " + event + " receiver failed", e);
                }
            }
        }
    }

    private void post(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(event, arg);
            }
        });
    }
}
