/*
 * Keeps a registry of products keyed by game product id and passes billing results from a
 * store-specific subclass on to static methods of a. Subclasses implement purchase,
 * requestProductsData, restorePurchases and the two processing flags. They register products
 * through addProduct and set available once ready. Most results have two forms: a static method
 * that calls a directly, and an invoke variant that wraps the same call in a Runnable for
 * GLSurfaceView.queueEvent, so the call runs later on the view's GL thread rather than on the
 * caller's thread. Lookups between product id and market id both read the shared products map,
 * which the constructor creates before any subclass code runs.
 */
package com.zaldelix.zframework.billing;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.HashMap;
import java.util.Map;

import likai.a.a.a;

public abstract class ZBillingManager {
	public abstract void purchase(String productId);

	public static class ProductDescription {
		public String marketid;

		public ProductDescription(String marketid) {
			this.marketid = marketid;
		}
	}
	public static class HardcodeProductDescription extends ProductDescription {
		public String price;
		public int amount;
		public String description;

		public HardcodeProductDescription(String marketid, String price, int amount) {
			super(marketid);
			this.price = price;
			this.amount = amount;
		}

		public HardcodeProductDescription(String marketid, String price, int amount, String description) {
			super(marketid);
			this.price = price;
			this.amount = amount;
			this.description = description;
		}
	}

	protected Activity activity;
	protected GLSurfaceView view;
	/**
	 * Keyed by game product id; a second addProduct with the same id replaces the earlier
	 * description.
	 */
	protected HashMap<String, ProductDescription> products;
	/**
	 * Stays false until a subclass sets it; isAvailable only reports it.
	 */
	protected boolean available = false;

	public ZBillingManager(Activity activity, GLSurfaceView view) {
		this.activity = activity;
		this.view = view;

		products = new HashMap<String, ProductDescription>();
	}

	public void addProduct(String productid, ProductDescription product) {
		products.put(productid, product);
	}

	protected String getProductMarketId(String productId) {
		ProductDescription d = products.get(productId);
		// An id never passed to addProduct makes d null, so reading marketid throws
		// NullPointerException; hasProduct can check first.
		return d.marketid;
	}

	protected String getProductIdByMarketId(String marketId) {
		// Linear scan over every entry; if two products share a market id, which key comes back
		// depends on HashMap iteration order. No match yields the empty string, not null.
		for (Map.Entry<String, ProductDescription> p : products.entrySet()) {
			if (marketId.equals(p.getValue().marketid)) return p.getKey();
		}
		return "";
	}

	protected boolean hasProduct(String productId) {
		return products.containsKey(productId);
	}

	public abstract void requestProductsData();
	public abstract boolean showProcessingOnProductsRequest();
	public abstract boolean showProcessingOnPurchase();

	public boolean isAvailable() {
		return available;
	}

	protected static void productDataReceived(String productid, String price, int amount, String description) {
		a.a(productid, price, amount, description);
	}
	protected static void productDataRequestCompleted() {
		a.b();
	}
	protected static void productDataRequestError(String description) {
		a.d(description);
	}

	protected void invokeProductDataReceived(final String productId, final String price, final int amount) {
		// The Runnable captures the final parameters and runs on the GL thread; the description
		// forwarded is always the empty string.
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				productDataReceived(productId, price, amount, "");
			}
		});
	}
	protected void invokeProductDataRequestCompleted() {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				productDataRequestCompleted();
			}
		});
	}
	/**
	 * The argument named productId is forwarded as the error description.
	 */
	protected void invokeProductDataRequestError(final String productId) {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				productDataRequestError(productId);
			}
		});
	}

	protected static void purchased(String productid) {
		a.a(productid);
	}
	protected static void transactionReceiptArrived(String receiptData) {
		a.e(receiptData);
	}
	protected static void purchaseCanceled(String description) {
		a.b(description);
	}
	protected static void purchaseRequestError(String description, String message) {
		a.a(description, message);
	}

	protected void invokePurchased(final String productId) {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				purchased(productId);
			}
		});
	}

	protected void invokePurchased(final String productId, final String receiptData) {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				// Both calls share one Runnable, so the receipt reaches a.e before a.a gets the
				// product id.
				transactionReceiptArrived(receiptData);
				purchased(productId);
			}
		});
	}

	protected void invokePurchaseCanceled(final String productId) {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				purchaseCanceled(productId);
			}
		});
	}
	protected void invokePurchaseRequestError(final String productId, final String message) {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				purchaseRequestError(productId, message);
			}
		});
	}

	protected static void restoreRequestCompleted() {
		a.a();
	}
	protected static void restoreRequestError(String description) {
		a.c(description);
	}

	protected void invokeRestoreRequestCompleted() {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				restoreRequestCompleted();
			}
		});
	}
	protected void invokeRestoreRequestError(final String productId) {
		view.queueEvent(new Runnable() {
			@Override
			public void run() {
				restoreRequestError(productId);
			}
		});
	}

	public abstract void restorePurchases();
	
	/**
	 * flag showing that restore should be called immediately on launch.
	 * @return true if restore should be called immediately on launch
	 */
	public boolean isRestoreOnLaunchRequired() {return false;}

	/**
	 * purchaseKey is dropped and the call goes to the one-argument purchase.
	 */
	public void purchase(String productId, String purchaseKey) {
		purchase(productId);
	}

}
