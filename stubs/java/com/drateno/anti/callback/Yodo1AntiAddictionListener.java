/*
 * Stand-in for the anti-addiction service's listener (com.drateno.anti.callback); see
 * com.drateno.anti.open.Yodo1AntiAddiction.
 */
package com.drateno.anti.callback;

import com.drateno.anti.entity.Yodo1AntiAddictionEvent;

public interface Yodo1AntiAddictionListener {
    void onInitFinish(boolean success, String message);

    void onTimeLimitNotify(Yodo1AntiAddictionEvent event, String title, String content);

    void onPlayerDisconnection(String title, String content);
}
