package com.zaldelix.zframework.font;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zaldelix.zframework.ZSystemInfo;

import java.util.EnumMap;
import java.util.Map;

/**
 * Font configurations: for each FONT a set of small, medium and big configs, each with the metrics
 * and the paints that ZFontGenerator draws letters with. The game defines the sets through
 * redefineConfig; the engine picks one config of a set by its index (0 small, 1 medium, 2 big).
 */
public class ZFontConfigs {
    public enum FONT {
        BIG,
        SMALL
    }

    /**
     * Language whose font file is used when the device's language has none.
     */
    private static final String DEFAULT_LANGUAGE = "en";
    private static final FontsAccessor fonts = new FontsAccessor();
    private static final Map<FONT, FontConfigSet> sets = new EnumMap<FONT, FontConfigSet>(FONT.class);

    public static class ZFontConfig {
        public float size;
        public float o_top;
        public float o_bottom;
        /**
         * Horizontal room added to every letter's cell; half of it lies left of the letter.
         */
        public int o_xTotal;
        public boolean bold;
        public float charoff;
        public float lineoff;
        public float spacewidth;

        public Paint backgroundPaint;
        /**
         * Null when the font has no outline.
         */
        public Paint strokePaint;
        public Paint letterPaint;

        public void generateBackgroundPaint() {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.TRANSPARENT);
        }

        /**
         * Outline drawn under the letters: width, then the offset and blur radius of its shadow.
         * Uses size and bold, so they are set first.
         */
        public void generateStrokePaint(int color, float width, float shadowDx, float shadowDy, float shadowRadius,
                AssetManager assets) {
            strokePaint = textPaint(color, assets);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(width);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
        }

        public void generateLetterPaint(int color, AssetManager assets) {
            letterPaint = textPaint(color, assets);
        }

        private Paint textPaint(int color, AssetManager assets) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setTextSize(size);
            paint.setTypeface(Typeface.create(typeface(assets), bold ? Typeface.BOLD : Typeface.NORMAL));
            return paint;
        }
    }

    public static class FontConfigSet {
        final ZFontConfig small;
        final ZFontConfig medium;
        final ZFontConfig big;

        public FontConfigSet(ZFontConfig small, ZFontConfig medium, ZFontConfig big) {
            this.small = small;
            this.medium = medium;
            this.big = big;
        }
    }

    public static void redefineConfig(FONT font, FontConfigSet set) {
        sets.put(font, set);
    }

    public static ZFontConfig getConfig(AssetManager assets, FONT font, int uid) {
        FontConfigSet set = sets.get(font);
        switch (uid) {
            case 0:
                return set.small;
            case 1:
                return set.medium;
            default:
                return set.big;
        }
    }

    /**
     * The font file the build config names for the device's language (else for "en").
     */
    private static Typeface typeface(AssetManager assets) {
        Map<String, String> files = fonts.get(assets);
        String file = files.get(ZSystemInfo.getLocaleStatic());
        if (file == null) {
            file = files.get(DEFAULT_LANGUAGE);
        }
        return file == null ? Typeface.DEFAULT : Typeface.createFromAsset(assets, file);
    }
}
