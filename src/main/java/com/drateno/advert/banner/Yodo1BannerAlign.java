/*
 * Places a banner view on the current screen by wrapping it in a new RelativeLayout added to the
 * activity's content frame, with layout rules built from a bit mask of the six alignment
 * constants. One horizontal and one vertical flag can be combined with |. The setter methods call
 * getRel and then a params builder, and removeYodo1BannerLayout later empties the banner's parent.
 */
package com.drateno.advert.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Banner 对齐方式,如果要实现特殊对齐方式使用getRel(Activity)获取的RelativeLayout自定义
 */
public class Yodo1BannerAlign {
    /**靠左<br>
     * Align left*/
    public static final int BannerAlignLeft = 1 << 0;
    /**水平居中<br>
     * Horizontal center*/
    public static final int BannerAlignHorizontalCenter = 1 << 1;
    /**靠右<br>
     * Align right*/
    public static final int BannerAlignRight = 1 << 2;

    /**靠顶<br>
     * Align top*/
    public static final int BannerAlignTop = 1 << 3;
    /**垂直居中<br>
     * Vertical center*/
    public static final int BannerAlignVerticalCenter = 1 << 4;
    /**靠底<br>
     * Align bottom*/
    public static final int BannerAlignBottom = 1 << 5;

    /**
     * Within each axis the first matching flag wins: left beats center beats right, and top beats
     * vertical center beats bottom. For example, align 36 (BannerAlignRight | BannerAlignBottom, 4
     * | 32) adds ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM. If no flag of an axis is set, no rule
     * is added and RelativeLayout keeps the view at the left or top edge.
     */
    private static RelativeLayout.LayoutParams createLayoutParams(int align, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        if ((align & BannerAlignLeft) == BannerAlignLeft) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if ((align & BannerAlignHorizontalCenter) == BannerAlignHorizontalCenter) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        } else if ((align & BannerAlignRight) == BannerAlignRight) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        }

        if ((align & BannerAlignTop) == BannerAlignTop) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        } else if ((align & BannerAlignVerticalCenter) == BannerAlignVerticalCenter) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        } else if ((align & BannerAlignBottom) == BannerAlignBottom) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        }
        return layoutParams;

    }

    public static RelativeLayout.LayoutParams getLayoutParams(int align) {
        return createLayoutParams(align, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sizes the view at 320 by 50 density-independent pixels converted to pixels, e.g. density 2
     * gives 640 by 100. If reading the display metrics throws, density stays 3, giving 960 by 150.
     */
    public static RelativeLayout.LayoutParams getLayoutParamsForSize(Activity activity, int align) {
        float density = 3;
        try {
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            density = displayMetrics.density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int width = (int) (320 * density);
        int height = (int) (50 * density);
        return createLayoutParams(align, width, height);
    }

    /**
     * Each call adds a fresh RelativeLayout as another child of android.R.id.content, so every
     * banner set up through the setters gets its own layer.
     */
    public static RelativeLayout getRel(Activity activity) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        RelativeLayout rel = new RelativeLayout(activity);
        frameLayout.addView(rel);
        return rel;
    }

    public static void removeYodo1BannerLayout(Activity activity, View view) {
        // A view with no parent is left alone. Otherwise every child of the banner's parent is
        // cleared, not only the banner, and the emptied parent itself stays in the content frame.
        if (view.getParent() == null) return;
        if (((ViewGroup) view.getParent()).getChildCount() > 0) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
    }

    /**
     * 初始化banner布局
     * 如果要实现其它的不同对齐方式,使用getRel(Activity)获取的RelativeLayout自定义
     */
    public static void setYodo1BannerLayout(Activity activity, View view, int align) {
        RelativeLayout rel = getRel(activity);
        view.setLayoutParams(getLayoutParams(align));
        rel.addView(view);
    }

    /**
     * 初始化banner布局
     * 如果要实现其它的不同对齐方式,使用getRel(Activity)获取的RelativeLayout自定义
     */
    public static void setYodo1BannerLayoutForSize(Activity activity, ViewGroup view, int align) {
        RelativeLayout rel = getRel(activity);
        view.setLayoutParams(getLayoutParamsForSize(activity, align));
        rel.addView(view);
    }
}
