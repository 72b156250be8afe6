/*
 * Describes the UC channel. It reports a fixed channel code and SDK version string, and names the
 * basic, pay and UI adapter classes for it. These are returned as Class objects rather than
 * instances, so creating the adapters is left to the caller.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterUC;
import com.drateno.sdk.pay.PayAdapterUC;
import com.drateno.sdk.ui.UIAdapterUC;

public class ChannelAdapterUC extends ChannelAdapterBase {

    public ChannelAdapterUC() {
        super();
    }

    @Override
    public String getChannelCode() {
        return "UC";
    }

    @Override
    public String getSDKVersion() {
        return "9.2.4.4.7631.0";
    }

    @Override
    public Class<?> getBasicAdapterClass() {
        return BasicAdapterUC.class;
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterUC.class;
    }

    @Override
    public Class<?> getUIAdapterClass() {
        return UIAdapterUC.class;
    }

}
