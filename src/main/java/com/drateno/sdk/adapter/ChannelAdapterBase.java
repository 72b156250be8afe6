package com.drateno.sdk.adapter;

/**
 * A publish channel: its code, SDK version and the classes of its adapters. The SDK core loads the
 * channel's subclass by name, "com.drateno.sdk.channel.ChannelAdapter" + publish channel code.
 */
public abstract class ChannelAdapterBase {

    public abstract String getChannelCode();

    public abstract String getSDKVersion();

    public abstract Class<?> getBasicAdapterClass();

    public abstract Class<?> getPayAdapterClass();

    public abstract Class<?> getUIAdapterClass();
}
