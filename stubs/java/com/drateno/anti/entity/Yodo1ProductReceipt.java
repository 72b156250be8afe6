/*
 * Stand-in for the anti-addiction service's purchase receipt (com.drateno.anti.entity): order,
 * product, product type, money in fen, currency; the service counts the money.
 */
package com.drateno.anti.entity;

public class Yodo1ProductReceipt {
    private final double money;

    public Yodo1ProductReceipt(String orderId, String productId, String productType, double money, String currency) {
        this.money = money;
    }

    public double getMoney() {
        return money;
    }
}
