/*
 * Builds the game view: font configurations are redefined first, then a CTR2Renderer is created,
 * given the view's jniManager, installed with setRenderer and registered in that manager under the
 * name renderer. Two catalog methods fill the inherited billingManager with hardcoded products,
 * each keyed by a store id and described by an id, a price string and an integer.
 * updateFontConfigs builds two three-size font sets and installs them in the static ZFontConfigs
 * registry.
 */
package com.zaldelix.ctr2;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.zaldelix.zframework.ZView;
import com.zaldelix.zframework.billing.ZBillingManager;
import com.zaldelix.zframework.font.ZFontConfigs;

public class CTR2View extends ZView{
    public CTR2View( Activity activity, RelativeLayout viewGroup )
    {
        // jniManager, renderer and billingManager used in this class are not declared here, so
        // they are inherited from ZView's hierarchy.
        super( activity, viewGroup );
        
        // Passes the activity's AssetManager, which every stroke and letter paint below receives
        // when it is generated.
        updateFontConfigs(activity.getAssets());
        
        renderer = new CTR2Renderer();
        // The renderer holds the same manager instance it is registered in a few lines below.
        renderer.jniManager = this.jniManager;

        setRenderer( renderer );
        // Stored under the string key renderer, so a lookup of that name through the manager
        // reaches this instance.
        jniManager.put( "renderer", renderer );
    }

    /**
     * F2P catalog: each store key maps to a description id with f2p inserted after ctr2, e.g. key
     * com.zaldelix.ctr2.coins1 is described as com.zaldelix.ctr2.f2p.coins1 at $ 0.99 with integer
     * 250.
     */
    protected void hardcodeF2PInApps() {
		// coins1 to coins6 rise from 250 for $ 0.99 to 50000 for $ 49.99, about 253 versus 1000
		// per dollar, so larger tiers give more per dollar.
		billingManager.addProduct(
				"com.zaldelix.ctr2.coins1", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.coins1", "$ 0.99", 250 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.coins2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.coins2", "$ 1.99", 1000 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.coins3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.coins3", "$ 3.99", 2000 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.coins4", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.coins4", "$ 7.99", 5000 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.coins5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.coins5", "$ 29.99", 20000 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.coins6", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.coins6", "$ 49.99", 50000 ));

		// Sale tiers keep the integer of the matching coins tier at a lower price, e.g. sale2
		// gives 1000 for $ 0.99 where coins2 asks $ 1.99, and sale6 gives 50000 for $ 24.99
		// instead of $ 49.99.
		billingManager.addProduct(
				"com.zaldelix.ctr2.sale1", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.sale1", "$ 0.99", 250 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.sale2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.sale2", "$ 0.99", 1000 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.sale3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.sale3", "$ 1.99", 2000 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.sale4", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.sale4", "$ 3.99", 5000 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.sale5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.sale5", "$ 14.99", 20000 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.sale6", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.sale6", "$ 24.99", 50000 ));

		// Integer is 0 here, unlike every coins and sale tier above.
		billingManager.addProduct(
				"com.zaldelix.ctr2.royalbundle", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.f2p.royalbundle", "$2.99", 0 ));
		
	}
	/**
	 * Standard catalog: each key is reused unchanged as its description id, so no f2p variant of
	 * any id appears in this method.
	 */
	protected void hardcodeStandardInApps() {
		// The key is the only entry in this method priced $ 3.99 with integer 0.
		billingManager.addProduct(
				"com.zaldelix.ctr2.key", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.key", "$ 3.99", 0 ));
		
		// unlockbox entries are numbered 2 to 5, each at $ 0.99 with integer 0.
		billingManager.addProduct(
				"com.zaldelix.ctr2.unlockbox2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.unlockbox2", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.unlockbox3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.unlockbox3", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.unlockbox4", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.unlockbox4", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.unlockbox5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.unlockbox5", "$ 0.99", 0 ));
		
		// The cr, bm, hints and pubundle groups share one ladder: suffixes 1, 2, 3 give 6, 12, 25
		// at $ 0.99, $ 1.99, $ 3.99, and suffix 5 at $ 7.99 carries 0; no suffix 4 entry is added.
		billingManager.addProduct(
				"com.zaldelix.ctr2.cr1", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.cr1", "$ 0.99", 6 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.cr2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.cr2", "$ 1.99", 12 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.cr3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.cr3", "$ 3.99", 25 ));
		// Suffix 5 doubles suffix 3's price, $ 3.99 to $ 7.99, while its integer drops from 25 to
		// 0.
		billingManager.addProduct(
				"com.zaldelix.ctr2.cr5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.cr5", "$ 7.99", 0 ));
		
		// Same 6, 12, 25, 0 ladder as cr, under the bm prefix.
		billingManager.addProduct(
				"com.zaldelix.ctr2.bm1", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.bm1", "$ 0.99", 6 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.bm2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.bm2", "$ 1.99", 12 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.bm3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.bm3", "$ 3.99", 25 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.bm5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.bm5", "$ 7.99", 0 ));
		
		billingManager.addProduct(
				"com.zaldelix.ctr2.hints1", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.hints1", "$ 0.99", 6 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.hints2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.hints2", "$ 1.99", 12 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.hints3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.hints3", "$ 3.99", 25 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.hints5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.hints5", "$ 7.99", 0 ));
		
		// pubundle repeats the ladder; each entry is its own literal, so changing one group's
		// prices leaves the other three groups unchanged.
		billingManager.addProduct(
				"com.zaldelix.ctr2.pubundle1", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.pubundle1", "$ 0.99", 6 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.pubundle2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.pubundle2", "$ 1.99", 12 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.pubundle3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.pubundle3", "$ 3.99", 25 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.pubundle5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.pubundle5", "$ 7.99", 0 ));
		
		// itemset 2 to 5 all cost $ 1.99 with integer 0, double the $ 0.99 of the hat, candyskin
		// and fingertrace groups below.
		billingManager.addProduct(
				"com.zaldelix.ctr2.itemset2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.itemset2", "$ 1.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.itemset3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.itemset3", "$ 1.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.itemset4", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.itemset4", "$ 1.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.itemset5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.itemset5", "$ 1.99", 0 ));

		// hat, candyskin and fingertrace each list numbers 2 to 5, all at $ 0.99 with integer 0.
		billingManager.addProduct(
				"com.zaldelix.ctr2.hat2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.hat2", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.hat3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.hat3", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.hat4", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.hat4", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.hat5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.hat5", "$ 0.99", 0 ));
		
		billingManager.addProduct(
				"com.zaldelix.ctr2.candyskin2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.candyskin2", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.candyskin3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.candyskin3", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.candyskin4", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.candyskin4", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.candyskin5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.candyskin5", "$ 0.99", 0 ));
		
		// fingertrace follows the same 2-to-5, $ 0.99, integer-0 layout as hat and candyskin.
		billingManager.addProduct(
				"com.zaldelix.ctr2.fingertrace2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.fingertrace2", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.fingertrace3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.fingertrace3", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.fingertrace4", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.fingertrace4", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.fingertrace5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.fingertrace5", "$ 0.99", 0 ));
		
		// speciallevels is the one group here numbered 1 to 5, five entries at $ 0.99 with integer
		// 0.
		billingManager.addProduct(
				"com.zaldelix.ctr2.speciallevels1", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.speciallevels1", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.speciallevels2", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.speciallevels2", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.speciallevels3", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.speciallevels3", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.speciallevels4", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.speciallevels4", "$ 0.99", 0 ));
		billingManager.addProduct(
				"com.zaldelix.ctr2.speciallevels5", new ZBillingManager.HardcodeProductDescription(
                        "com.zaldelix.ctr2.speciallevels5", "$ 0.99", 0 ));
	}
	
	/**
	 * Each config gets its background paint first, then its metrics, then its paints; the default
	 * set adds a stroke paint before the white letter paint, while the hw set gets letter paints
	 * only.
	 */
	protected void updateFontConfigs(AssetManager assets){
		
		// Color.argb takes alpha first: 135 of 255, about 53 percent opaque, over a very dark red;
		// all three default stroke paints share it.
		int strokeColor = Color.argb(135, 28, 2, 0);
		
		
		
		ZFontConfigs.ZFontConfig small_default = new ZFontConfigs.ZFontConfig();
		small_default.generateBackgroundPaint();
		
		// Across all six configs bold is true, lineoff is -12 and spacewidth is 10; only size,
		// o_top, o_bottom, o_xTotal and charoff vary.
		small_default.size = 21f;
		small_default.o_top = 9f;
		small_default.o_bottom = 8f;
		small_default.o_xTotal = 4;
		small_default.bold = true;
		// small_default is the only config with charoff -5; the other five use -2.
		small_default.charoff = -5f;
		small_default.lineoff = -12f;
		small_default.spacewidth = 10f;
		
		// The first float tracks one tenth of size: 21 gives 2.1 here and 42 gives 4.2 below,
		// while big uses 6.5 for size 65.5.
		small_default.generateStrokePaint(strokeColor, 2.1f, 0.45f, 0.5f, 2f, assets);
		small_default.generateLetterPaint(Color.WHITE, assets);
		
		ZFontConfigs.ZFontConfig medium_default = new ZFontConfigs.ZFontConfig();
		medium_default.generateBackgroundPaint();

		// Medium is exactly twice small in size, 42 against 21, and its stroke floats double too
		// (2.1 to 4.2, 0.5 to 1, 2 to 4) except 0.45 to 0.7.
		medium_default.size = 42f;
		medium_default.o_top = 17f;
		medium_default.o_bottom = 17f;
		medium_default.o_xTotal = 5;
		medium_default.bold = true;
		medium_default.charoff = -2f;
		medium_default.lineoff = -12f;
		medium_default.spacewidth = 10f;
		
		medium_default.generateStrokePaint(strokeColor, 4.2f, 0.7f, 1f, 4f, assets);
		medium_default.generateLetterPaint(Color.WHITE, assets);
		
		ZFontConfigs.ZFontConfig big_default = new ZFontConfigs.ZFontConfig();
		big_default.generateBackgroundPaint();

		
		// Big is not a clean multiple: 65.5 is about 3.12 times small, and o_xTotal jumps to 10
		// from medium's 5.
		big_default.size = 65.5f;
		big_default.o_top = 26f;
		big_default.o_bottom = 27f;
		big_default.o_xTotal = 10;
		big_default.bold = true;
		big_default.charoff = -2f;
		big_default.lineoff = -12f;
		big_default.spacewidth = 10f;
		
		big_default.generateStrokePaint(strokeColor, 6.5f, 1.05f, 1.4f, 5.6f, assets);
		big_default.generateLetterPaint(Color.WHITE, assets);
		
		// The stroked default set fills the FONT.BIG slot; FontConfigSet takes small, medium, big
		// in that order.
		ZFontConfigs.redefineConfig( ZFontConfigs.FONT.BIG, new ZFontConfigs.FontConfigSet(small_default, medium_default, big_default));
		
		
		
		// The hw configs never call generateStrokePaint, so no stroke paint is generated for them
		// here.
		ZFontConfigs.ZFontConfig small_hw = new ZFontConfigs.ZFontConfig();
		small_hw.generateBackgroundPaint();

		
		// Small hw at 17.5 and medium hw at 35 are again exactly double; big hw at 54.5 is about
		// 3.11 times small.
		small_hw.size = 17.5f;
		small_hw.o_top = 6.5f;
		small_hw.o_bottom = 8f;
		small_hw.o_xTotal = 1;
		small_hw.bold = true;
		small_hw.charoff = -2f;
		small_hw.lineoff = -12f;
		small_hw.spacewidth = 10f;

		small_hw.generateLetterPaint(Color.WHITE, assets);
		
		ZFontConfigs.ZFontConfig medium_hw = new ZFontConfigs.ZFontConfig();
		medium_hw.generateBackgroundPaint();

		
		medium_hw.size = 35f;
		medium_hw.o_top = 13f;
		medium_hw.o_bottom = 16f;
		medium_hw.o_xTotal = 2;
		medium_hw.bold = true;
		medium_hw.charoff = -2f;
		medium_hw.lineoff = -12f;
		medium_hw.spacewidth = 10f;
		
		medium_hw.generateLetterPaint(Color.WHITE, assets);
		
		ZFontConfigs.ZFontConfig big_hw = new ZFontConfigs.ZFontConfig();
		big_hw.generateBackgroundPaint();
		
		big_hw.size = 54.5f;
		big_hw.o_top = 20f;
		big_hw.o_bottom = 25f;
		big_hw.o_xTotal = 4;
		big_hw.bold = true;
		big_hw.charoff = -2f;
		big_hw.lineoff = -12f;
		big_hw.spacewidth = 10f;
		
		big_hw.generateLetterPaint(Color.WHITE, assets);
		
		// The stroke-free hw set fills the FONT.SMALL slot, the default set having taken FONT.BIG
		// above.
		ZFontConfigs.redefineConfig( ZFontConfigs.FONT.SMALL, new ZFontConfigs.FontConfigSet(small_hw, medium_hw, big_hw));

	}
}
