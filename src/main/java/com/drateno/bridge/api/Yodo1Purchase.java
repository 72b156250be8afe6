/*
 * Runs the purchase flow over the bundled product list and a local order store. purchase looks up
 * the product, makes a fresh order id and calls the pay adapter; a successful payment is saved as
 * "paid" before the game hears of it. Orders then become "delivered" through sendGoods or by being
 * handed out once from queryMissOrder, and restorePurchases reads delivered one-time products
 * back. The store is opened through Yodo1BridgeUtils.activity; without that activity the product
 * list reads as empty.
 */
package com.drateno.bridge.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

/**
 * Purchases. The products (the ids the game passes, with productName, price in yuan and
 * ProductType: 1 consumable, 0 bought once and restorable) come from the data file
 * assets/drateno_games_products.json. Payment goes through the channel's pay adapter. A paid order
 * is kept (SharedPreferences "drateno_games_orders", order id -> order JSON with "state") as
 * "paid" until sendGoods or the missed-order query delivers it. Answers go to the bridge callback
 * as resulType 2001 pay, 2002 restore, 2003 products, 2005 missed orders, 2013/2014 goods sent or
 * not.
 */
public class Yodo1Purchase {
    /**
     * Cached after the first good read and never reloaded; it stays null, and the read is retried,
     * while the activity is absent or the file fails to parse.
     */
    private static JSONArray products;
    /**
     * Set by each purchase call, even a failed one, so sendGoods answers the latest purchase's
     * target, or empty names if no purchase was made.
     */
    private static String payObject = "";
    private static String payMethod = "";

    public static void purchase(final String productId, final String extra, final String object, final String method) {
        final JSONObject product = product(productId);
        // A random UUID with its dashes removed, 32 hex characters, so ids of separate purchases
        // do not collide in the order store.
        final String orderId = UUID.randomUUID().toString().replace("-", "");
        PayAdapterBase adapter = Yodo1GameSDK.payAdapter();
        payObject = object;
        payMethod = method;
        if (product == null || adapter == null) {
            payResult(object, method, 0, product == null ? "unknown product " + productId : "no pay adapter", orderId, productId, extra);
            return;
        }
        User user = Yodo1UserCenter.user;
        adapter.pay(Yodo1BridgeUtils.activity, new ChannelPayInfo(orderId, product.optString("productName"), product.optDouble("price")),
                null, user == null ? "" : user.getPlayerId(), user, new ChannelSDKCallback() {
                    @Override
                    public void onResult(int status, int err, String params) {
                        Yodo1BridgeUtils.log("pay " + orderId + " : status " + status + ", err " + err + ", " + params);
                        // Status 1 maps to 1 and 2 to 2; any other value, say 5 or -1, becomes
                        // failure 0.
                        int code = status == 1 ? 1 : status == 2 ? 2 : 0;
                        if (code == 1) {
                            // Saved before payResult, so the order is already stored as paid when
                            // the game gets code 1 and is still found by queryMissOrder if the
                            // goods are never sent.
                            saveOrder(orderId, product, "paid");
                        }
                        payResult(object, method, code, code == 1 ? "" : params, orderId, productId, extra);
                    }
                });
    }

    public static void requestProductsData(String object, String method) {
        JSONArray all = products();
        // Code 1 only when at least one product was read; an empty or unreadable list answers code
        // 0 with an empty array.
        Yodo1BridgeUtils.callback(object, method, Yodo1BridgeUtils.json("resulType", 2003,
                "code", all.length() > 0 ? 1 : 0, "data", all));
    }

    public static void requestProductsDataById(String productId, String object, String method) {
        JSONObject product = product(productId);
        Yodo1BridgeUtils.callback(object, method, Yodo1BridgeUtils.json("resulType", 2003, "code", product == null ? 0 : 1,
                "error", product == null ? "unknown product " + productId : "", "data", new JSONArray().put(product)));
    }

    /**
     * Hands out the orders paid but never delivered, and counts them delivered.
     */
    public static void queryMissOrder(String object, String method) {
        JSONArray missed = new JSONArray();
        for (JSONObject order : orders()) {
            if ("paid".equals(order.optString("state"))) {
                missed.put(order);
                // Each order is marked delivered as it is handed out, so a second query no longer
                // returns it, whether or not the game then gives the goods.
                saveOrder(order.optString("orderId"), order, "delivered");
            }
        }
        Yodo1BridgeUtils.callback(object, method, Yodo1BridgeUtils.json("resulType", 2005, "code", 1, "data", missed));
    }

    /**
     * The delivered orders of products bought once (ProductType 0).
     */
    public static void restorePurchases(String object, String method) {
        JSONArray bought = new JSONArray();
        for (JSONObject order : orders()) {
            // optInt defaults ProductType to 1, so an order whose product lacks it counts as
            // consumable and is left out.
            if ("delivered".equals(order.optString("state")) && order.optInt("ProductType", 1) == 0) {
                bought.put(order);
            }
        }
        Yodo1BridgeUtils.callback(object, method, Yodo1BridgeUtils.json("resulType", 2002, "code", 1, "data", bought));
    }

    /**
     * The game has given the goods of these orders: they are delivered.
     */
    public static void sendGoods(String[] orderIds) {
        String unknown = "";
        // Example: for ids {"a","b"} where only "a" is stored, "a" becomes delivered and the
        // answer is 2014, code 0, error "unknown orders b "; an empty id array answers 2013, code
        // 1.
        for (String orderId : orderIds) {
            String order = store().getString(orderId, null);
            if (order == null) {
                unknown += orderId + " ";
                continue;
            }
            try {
                saveOrder(orderId, new JSONObject(order), "delivered");
            } catch (Exception e) {
                unknown += orderId + " ";
            }
        }
        Yodo1BridgeUtils.callback(payObject, payMethod, Yodo1BridgeUtils.json("resulType", unknown.isEmpty() ? 2013 : 2014,
                "code", unknown.isEmpty() ? 1 : 0, "error", unknown.isEmpty() ? "" : "unknown orders " + unknown));
    }

    private static void payResult(String object, String method, int code, String error, String orderId, String productId, String extra) {
        Yodo1BridgeUtils.callback(object, method, Yodo1BridgeUtils.json("resulType", 2001, "code", code, "error", error,
                "orderId", orderId, "uniformProductId", productId, "extra", extra, "payType", 3));
    }

    private static JSONObject product(String productId) {
        JSONArray all = products();
        for (int i = 0; i < all.length(); i++) {
            JSONObject product = all.optJSONObject(i);
            if (product != null && product.optString("productId").equals(productId)) {
                return product;
            }
        }
        return null;
    }

    private static JSONArray products() {
        Activity activity = Yodo1BridgeUtils.activity;
        if (products == null && activity != null) {
            try {
                InputStream in = activity.getAssets().open("drateno_games_products.json");
                // The \\A delimiter makes Scanner return the whole stream as one token; an empty
                // file throws there and is caught, which leaves the cache null.
                products = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
            } catch (Exception e) {
                Yodo1BridgeUtils.log("products : " + e);
            }
        }
        return products == null ? new JSONArray() : products;
    }

    private static SharedPreferences store() {
        // Throws if no activity has been stored, so the order methods must run after the activity
        // hooks.
        return Yodo1BridgeUtils.activity.getSharedPreferences("drateno_games_orders", Context.MODE_PRIVATE);
    }

    private static void saveOrder(String orderId, JSONObject product, String state) {
        try {
            // The product is copied through its JSON text before orderId and state are added, so
            // the cached product list is never changed; the copy replaces any earlier record under
            // the same order id.
            JSONObject order = new JSONObject(product.toString()).put("orderId", orderId).put("state", state);
            store().edit().putString(orderId, order.toString()).apply();
        } catch (Exception e) {
            Yodo1BridgeUtils.log("order " + orderId + " : " + e);
        }
    }

    private static List<JSONObject> orders() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object order : store().getAll().values()) {
            try {
                list.add(new JSONObject(String.valueOf(order)));
            } catch (Exception e) {
                Yodo1BridgeUtils.log("order : " + e);
            }
        }
        return list;
    }
}
