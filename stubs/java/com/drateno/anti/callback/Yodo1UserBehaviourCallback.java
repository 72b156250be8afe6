/*
 * Stand-in for the anti-addiction service's online/offline answer (com.drateno.anti.callback).
 */
package com.drateno.anti.callback;

public interface Yodo1UserBehaviourCallback {
    void onBehaviourResult(boolean success, String content);
}
