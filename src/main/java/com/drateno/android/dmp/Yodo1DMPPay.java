package com.drateno.android.dmp;

/**
 * One charge as the analytics plug-ins see it, built by AnalyticsHelper from onChargeRequest.
 */
public class Yodo1DMPPay {

	private double productPrice;// 订单金额

	private double coin;// 虚拟币数量

	private int payChannel;// 支付方式

	public Yodo1DMPPay(double productPrice, double coin, int payChannel) {
		this.productPrice = productPrice;
		this.coin = coin;
		this.payChannel = payChannel;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public double getCoin() {
		return coin;
	}

	public int getPayChannel() {
		return payChannel;
	}
}
