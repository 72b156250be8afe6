package com.drateno.sdk.adapter.entity;

/**
 * One order as the SDK core hands it to a channel's pay adapter.
 */
public class ChannelPayInfo {
    private final String orderId;
    private final String productName;
    private final double productPrice;

    public ChannelPayInfo(String orderId, String productName, double productPrice) {
        this.orderId = orderId;
        this.productName = productName;
        this.productPrice = productPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }
}
