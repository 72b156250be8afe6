/*
 * Stand-in for the anti-addiction service's spend-check answer (com.drateno.anti.callback).
 */
package com.drateno.anti.callback;

public interface Yodo1VerifyPurchaseCallback {
    void onResult(boolean success, String desc);
}
