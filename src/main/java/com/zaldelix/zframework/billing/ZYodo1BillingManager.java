/*
 * Holds a fixed product catalogue and sends purchases to Yodo1SDKHelper.pay. The constructor fills
 * two maps through initProductsInfo. yodo1Products holds a productItem with price, amount,
 * description and three carrier codes for each product. The inherited products map holds a
 * HardcodeProductDescription whose market id is the product id itself. requestProductsData replays
 * that catalogue synchronously to the base class's static result methods, while restore and the
 * lifecycle hooks do nothing.
 */
package com.zaldelix.zframework.billing;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.zaldelix.zframework.ZLifecycle;
import com.zaldelix.zframework.utils.ZLog;

import java.util.HashMap;
import java.util.Map;

public class ZYodo1BillingManager extends ZBillingManager implements ZLifecycle {

	private static final String TAG = "Yodo1Billing";
	/**
	 * Same activity as the inherited activity field; assigned after initProductsInfo, so it is
	 * still null while the catalogue is built.
	 */
	private Activity mActivity;
	/**
	 * Keyed by the same product ids as products; each addProductInfo call writes both maps, so
	 * they hold the same keys.
	 */
	private HashMap<String, productItem> yodo1Products;
	/**
	 * A constant's number and its value differ from PRICE_4 on, for example PRICE_4 is "6.00" and
	 * PRICE_8 is "30.00", so read the value when choosing a price.
	 */
	private static final String PRICE_1 = "1.00";
	private static final String PRICE_2 = "2.00";
	private static final String PRICE_3 = "3.00";
	private static final String PRICE_4 = "6.00";
	private static final String PRICE_5 = "10.00";
	private static final String PRICE_6 = "20.00";
	private static final String PRICE_7 = "24.00";
	private static final String PRICE_8 = "30.00";

	public ZYodo1BillingManager(Activity activity, GLSurfaceView v) {
		// super must run first, because it creates the products map that addProduct writes to
		// inside initProductsInfo; without it the first addProductInfo would hit a null map.
		super(activity, v);
		ZLog.i(TAG, "Initialization");
		initProductsInfo();
		// Set right after the catalogue is loaded, so isAvailable is true as soon as construction
		// returns.
		available = true;
		this.mActivity = activity;
	}

	@Override
	public void purchase(String productId) {
		Log.i(TAG, "==========>productId: " + productId);
		// The game product id itself is passed, not the yodo1Id kept in productItem;
		// purchase("com.zaldelix.ctr2.key") calls pay with that same string.
		Yodo1SDKHelper.pay(productId);
	}

	/**
	 * @param productId
	 * @param yodo1id
	 *            ，Yodo1的ID
	 * @param price
	 *            ,价格,格式为0.00
	 * @param num
	 *            ，数量
	 * @param description
	 *            ，描述
	 *
	 */
	public void addProductInfo(String productId, String yodo1id, String price, int num, String description,
			String cmccId, String uncomId, String telecomId) {
		// A repeated productId overwrites both maps, so the last call for an id wins.
		yodo1Products.put(productId, new productItem(productId, yodo1id, price, num, description, cmccId, uncomId,
				telecomId));
		// productId doubles as the market id, so getProductMarketId("com.zaldelix.ctr2.cr1")
		// returns "com.zaldelix.ctr2.cr1" and getProductIdByMarketId maps it back to itself.
		addProduct(productId, new HardcodeProductDescription(productId, price, num, description));
	}

	public void initProductsInfo() {
		// A fresh map is made on every call, but the inherited products map is not cleared; a
		// second call overwrites its entries key by key.
		yodo1Products = new HashMap<>();
		/* 礼包 */
		addProductInfo("com.zaldelix.ctr2.pubundle1", "product_small_gift", PRICE_2, 1, "小型礼包\nx1", "030", "025",
				"TOOL18");
		// Traced: pubundle2 gets PRICE_4, which is "6.00", and amount 5, and requestProductsData
		// later reports ("com.zaldelix.ctr2.pubundle2", "6.00", 5, "大型礼包\nx5").
		addProductInfo("com.zaldelix.ctr2.pubundle2", "product_large_gift", PRICE_4, 5, "大型礼包\nx5", "031", "026",
				"TOOL19");
		addProductInfo("com.zaldelix.ctr2.pubundle3", "product_super_gift", PRICE_6, 20, "超值礼包\nx20", "032", "027",
				"TOOL20");
		/* 道具 */
		addProductInfo("com.zaldelix.ctr2.cr1", "product_small_props", PRICE_2, 3, "小型道具包\nx3", "010", "014", "TOOL5");
		addProductInfo("com.zaldelix.ctr2.cr2", "product_large_props", PRICE_4, 10, "大型道具包\nx10", "011", "015",
				"TOOL6");
		addProductInfo("com.zaldelix.ctr2.cr3", "product_super_props", PRICE_5, 20, "超值道具包\nx20", "015", "010",
				"TOOL9");
		// The amount here is 1; the unlimited quantity shows only in the description text.
		addProductInfo("com.zaldelix.ctr2.cr5", "product_infinite_props", PRICE_8, 1, "无限道具包\nx∞", "016", "011",
				"TOOL8");
		/* 道具 --- BM */
		addProductInfo("com.zaldelix.ctr2.bm1", "product_small_props", PRICE_2, 5, "小型道具包\nx5", "010", "014", "TOOL5");
		// The cr, bm and hints groups reuse the same Drateno id and carrier codes for each tier and
		// differ only in productId and amount. For example, product_small_props gives 3 for cr1, 5
		// for bm1 and 1 for hints1.
		addProductInfo("com.zaldelix.ctr2.bm2", "product_large_props", PRICE_4, 20, "大型道具包\nx20", "011", "015",
				"TOOL6");
		addProductInfo("com.zaldelix.ctr2.bm3", "product_super_props", PRICE_5, 40, "超值道具包\nx40", "015", "010",
				"TOOL9");
		addProductInfo("com.zaldelix.ctr2.bm5", "product_infinite_props", PRICE_8, 1, "无限道具包\nx∞", "016", "011",
				"TOOL8");
		/* 道具 --- 用于提示 */
		addProductInfo("com.zaldelix.ctr2.hints1", "product_small_props", PRICE_2, 1, "小型道具包\nx1", "010", "014",
				"TOOL5");
		addProductInfo("com.zaldelix.ctr2.hints2", "product_large_props", PRICE_4, 5, "大型道具包\nx5", "011", "015", "TOOL6");
		addProductInfo("com.zaldelix.ctr2.hints3", "product_super_props", PRICE_5, 10, "超值道具包\nx10", "015", "010",
				"TOOL9");
		addProductInfo("com.zaldelix.ctr2.hints5", "product_infinite_props", PRICE_8, 1, "无限道具包\nx∞", "016", "011",
				"TOOL8");
		/* 魔法套装 */
		addProductInfo("com.zaldelix.ctr2.itemset2", "product_magic_suit", PRICE_4, 1, "卖萌套装", "021", "016", "TOOL10");
		// itemset2 to itemset5 share one Drateno id, price and set of codes, and only productId and
		// the description text tell them apart. The surprise sets, hats, candy skins, finger
		// traces, special levels and unlock boxes below follow the same pattern.
		addProductInfo("com.zaldelix.ctr2.itemset3", "product_magic_suit", PRICE_4, 1, "力量套装", "021", "016", "TOOL10");
		addProductInfo("com.zaldelix.ctr2.itemset4", "product_magic_suit", PRICE_4, 1, "皇家套装", "021", "016", "TOOL10");
		addProductInfo("com.zaldelix.ctr2.itemset5", "product_magic_suit", PRICE_4, 1, "冬季套装", "021", "016", "TOOL10");
		/* 魔法套装惊喜礼包 */
		addProductInfo("com.zaldelix.ctr2.itemset2surprise", "product_magic_suit_surprise", PRICE_3, 1, "惊喜套装礼包",
				"024", "020", "TOOL12");
		addProductInfo("com.zaldelix.ctr2.itemset3surprise", "product_magic_suit_surprise", PRICE_3, 1, "惊喜套装礼包",
				"024", "020", "TOOL12");
		addProductInfo("com.zaldelix.ctr2.itemset4surprise", "product_magic_suit_surprise", PRICE_3, 1, "惊喜套装礼包",
				"024", "020", "TOOL12");
		addProductInfo("com.zaldelix.ctr2.itemset5surprise", "product_magic_suit_surprise", PRICE_3, 1, "惊喜套装礼包",
				"024", "020", "TOOL12");
		/* 头饰 */
		addProductInfo("com.zaldelix.ctr2.hat2", "product_mystery_dress", PRICE_3, 1, "茸毛帽子", "022", "017", "TOOL11");
		addProductInfo("com.zaldelix.ctr2.hat3", "product_mystery_dress", PRICE_3, 1, "英雄面具", "022", "017", "TOOL11");
		addProductInfo("com.zaldelix.ctr2.hat4", "product_mystery_dress", PRICE_3, 1, "金色皇冠", "022", "017", "TOOL11");
		addProductInfo("com.zaldelix.ctr2.hat5", "product_mystery_dress", PRICE_3, 1, "暖和冬帽", "022", "017", "TOOL11");
		/* 糖果包装装扮 */
		addProductInfo("com.zaldelix.ctr2.candyskin2", "product_mystery_dress", PRICE_3, 1, "果冻糖果", "022", "017",
				"TOOL11");
		addProductInfo("com.zaldelix.ctr2.candyskin3", "product_mystery_dress", PRICE_3, 1, "催眠棒棒糖", "022", "017",
				"TOOL11");
		addProductInfo("com.zaldelix.ctr2.candyskin4", "product_mystery_dress", PRICE_3, 1, "松露巧克力", "022", "017",
				"TOOL11");
		addProductInfo("com.zaldelix.ctr2.candyskin5", "product_mystery_dress", PRICE_3, 1, "小姜饼", "022", "017", "TOOL11");
		/* 手指轨迹装扮 */
		addProductInfo("com.zaldelix.ctr2.fingertrace2", "product_mystery_dress", PRICE_3, 1, "泡泡轨迹", "022", "017",
				"TOOL11");
		addProductInfo("com.zaldelix.ctr2.fingertrace3", "product_mystery_dress", PRICE_3, 1, "闪电轨迹", "022", "017",
				"TOOL11");
		addProductInfo("com.zaldelix.ctr2.fingertrace4", "product_mystery_dress", PRICE_3, 1, "魔法轨迹", "022", "017",
				"TOOL11");
		addProductInfo("com.zaldelix.ctr2.fingertrace5", "product_mystery_dress", PRICE_3, 1, "雪花轨迹", "022", "017",
				"TOOL11");
		/* 特殊关卡 */
		addProductInfo("com.zaldelix.ctr2.speciallevels1", "product_special_levels", PRICE_2, 1, "解锁神秘关卡", "028", "023",
				"TOOL16");
		addProductInfo("com.zaldelix.ctr2.speciallevels2", "product_special_levels", PRICE_2, 1, "解锁神秘关卡", "028", "023",
				"TOOL16");
		addProductInfo("com.zaldelix.ctr2.speciallevels3", "product_special_levels", PRICE_2, 1, "解锁神秘关卡", "028", "023",
				"TOOL16");
		addProductInfo("com.zaldelix.ctr2.speciallevels4", "product_special_levels", PRICE_2, 1, "解锁神秘关卡", "028", "023",
				"TOOL16");
		addProductInfo("com.zaldelix.ctr2.speciallevels5", "product_special_levels", PRICE_2, 1, "解锁神秘关卡", "028", "023",
				"TOOL16");
		addProductInfo("com.zaldelix.ctr2.speciallevels6", "product_special_levels", PRICE_2, 1, "解锁神秘关卡", "028", "023",
				"TOOL16");
		addProductInfo("com.zaldelix.ctr2.speciallevels7", "product_special_levels", PRICE_2, 1, "解锁神秘关卡", "028", "023",
				"TOOL16");
		/* 解锁关卡 */
		addProductInfo("com.zaldelix.ctr2.unlockbox2", "product_unlock_box", PRICE_4, 1, "大关卡解锁", "025", "018", "TOOL13");
		addProductInfo("com.zaldelix.ctr2.unlockbox3", "product_unlock_box", PRICE_4, 1, "大关卡解锁", "025", "018", "TOOL13");
		addProductInfo("com.zaldelix.ctr2.unlockbox4", "product_unlock_box", PRICE_4, 1, "大关卡解锁", "025", "018", "TOOL13");
		addProductInfo("com.zaldelix.ctr2.unlockbox5", "product_unlock_box", PRICE_4, 1, "大关卡解锁", "025", "018", "TOOL13");
		addProductInfo("com.zaldelix.ctr2.unlockbox6", "product_unlock_box", PRICE_4, 1, "大关卡解锁", "025", "018", "TOOL13");
		addProductInfo("com.zaldelix.ctr2.unlockbox7", "product_unlock_box", PRICE_4, 1, "大关卡解锁", "025", "018", "TOOL13");
		/* 游戏激活 */
		addProductInfo("com.zaldelix.ctr2.activation", "product_activate", PRICE_4, 1, "完整版游戏", "029", "024", "TOOL17");
		/* 解锁全部关卡 */
		addProductInfo("com.zaldelix.ctr2.key", "product_unlock_all", PRICE_7, 1, "解锁全部关卡", "026", "021", "TOOL14");
		/* 礼包 --- 用于限时特惠 */
		addProductInfo("com.zaldelix.ctr2.limitedpkg", "product_limited_pkg", PRICE_1, 1, "限时特惠礼包", "023", "019", "TOOL15");
	}

	@Override
	public void requestProductsData() {
		// Runs on the caller's thread and calls the static productDataReceived directly rather
		// than invokeProductDataReceived, so nothing passes through queueEvent. Reports come in
		// HashMap iteration order, not the order used in initProductsInfo.
		for (Map.Entry<String, ProductDescription> p : products.entrySet()) {
			String productId = p.getKey();
			// The cast needs every value in products to be a HardcodeProductDescription; a plain
			// ProductDescription added through addProduct would throw ClassCastException here.
			HardcodeProductDescription d = ((HardcodeProductDescription) p.getValue());
			// Unlike invokeProductDataReceived, this passes the stored description, for example
			// "小型礼包\nx1" for pubundle1.
			productDataReceived(productId, d.price, d.amount, d.description);
		}
		// Called once after the loop, so completion follows every product report and still fires
		// when the map is empty.
		productDataRequestCompleted();
	}

	@Override
	public boolean showProcessingOnProductsRequest() {
		return false;
	}

	@Override
	public boolean showProcessingOnPurchase() {
		return false;
	}

	/**
	 * The ZLifecycle hooks are empty, as this class holds nothing to release, pause or resume.
	 */
	@Override
	public void zOnDestroy() {
	}

	@Override
	public void zOnPause() {
	}

	@Override
	public void zOnResume() {
	}

	/**
	 * Per-product record for the Drateno side. productName and productDescription are both set from
	 * the same description argument.
	 */
	class productItem {
		/**
		 * As a non-static inner class, every productItem keeps a hidden reference to the manager
		 * that created it.
		 */
		private String productId;
		private String yodo1Id;
		private String productPrice;
		private int number;// 商品数量
		private String productName;
		private String productDescription;
		private String cmccId;
		private String uncomId;
		private String telecomId;

		public String getCmccId() {
			return cmccId;
		}

		public void setCmccId(String cmccId) {
			this.cmccId = cmccId;
		}

		public String getUncomId() {
			return uncomId;
		}

		public void setUncomId(String uncomId) {
			this.uncomId = uncomId;
		}

		public String getTelecomId() {
			return telecomId;
		}

		public void setTelecomId(String telecomId) {
			this.telecomId = telecomId;
		}

		/**
		 * Leaves every String field null and number at 0.
		 */
		public productItem() {
			super();
		}

		/**
		 * This form leaves cmccId, uncomId and telecomId null; addProductInfo uses the
		 * eight-argument form, so every catalogue entry carries all three codes.
		 */
		public productItem(String productId, String yodo1Id, String productPrice, int number, String productDescription) {
			super();
			this.productId = productId;
			this.yodo1Id = yodo1Id;
			this.productPrice = productPrice;
			this.number = number;
			this.productName = productDescription;
			this.productDescription = productDescription;
		}

		public productItem(String productId, String yodo1Id, String productPrice, int number, String productDescription,
				String cmccId, String uncomId, String telecomId) {
			super();
			this.productId = productId;
			this.yodo1Id = yodo1Id;
			this.productPrice = productPrice;
			this.number = number;
			this.productName = productDescription;
			this.productDescription = productDescription;
			this.cmccId = cmccId;
			this.uncomId = uncomId;
			this.telecomId = telecomId;
		}

		public String getYodo1Id() {
			return yodo1Id;
		}

		public void setYodo1Id(String yodo1Id) {
			this.yodo1Id = yodo1Id;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(String productPrice) {
			this.productPrice = productPrice;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductDescription() {
			return productDescription;
		}

		public void setProductDescription(String productDescription) {
			this.productDescription = productDescription;
		}

		public int getNumber() {
			return number;
		}

		public void setNumber(int number) {
			this.number = number;
		}

	}

	/**
	 * No restore is attempted, and neither invokeRestoreRequestCompleted nor
	 * invokeRestoreRequestError is queued; isRestoreOnLaunchRequired keeps its base value of
	 * false.
	 */
	@Override
	public void restorePurchases() {
	}
	
	/**
	 * 游戏是否被激活
	 * 
	 * @return true：是 false：否
	 */
	public static boolean isGameActivated() {
		// A fixed result that reads neither product map nor any purchase state.
		return false;
	}

}
