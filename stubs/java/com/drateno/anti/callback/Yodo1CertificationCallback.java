/*
 * Stand-in for the anti-addiction service's identity answer (com.drateno.anti.callback).
 */
package com.drateno.anti.callback;

import com.drateno.anti.entity.Yodo1AntiAddictionEvent;

public interface Yodo1CertificationCallback {
    void onResult(Yodo1AntiAddictionEvent.EventAction action);
}
