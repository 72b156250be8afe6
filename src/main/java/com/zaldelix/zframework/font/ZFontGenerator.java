package com.zaldelix.zframework.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the letters the engine registers, each into its own bitmap: the config's background, the
 * outline (when the config has one) and the letter on top. A cell is the letter's width plus
 * o_xTotal wide and size plus o_top and o_bottom high; the baseline lies size below o_top.
 */
public class ZFontGenerator {
    public final ZFontConfigs.ZFontConfig config;
    private final Map<Character, Bitmap> letters = new HashMap<Character, Bitmap>();

    public ZFontGenerator(ZFontConfigs.ZFontConfig config) {
        this.config = config;
    }

    /**
     * Draws each letter of the text not drawn before.
     */
    public synchronized void registerLetters(String text) {
        for (char letter : text.toCharArray()) {
            if (!letters.containsKey(letter)) {
                letters.put(letter, draw(String.valueOf(letter)));
            }
        }
    }

    /**
     * The bitmap of a registered letter, or null.
     */
    public synchronized Bitmap getLetter(char letter) {
        return letters.get(letter);
    }

    private Bitmap draw(String letter) {
        int width = (int) Math.ceil(config.letterPaint.measureText(letter)) + config.o_xTotal;
        int height = (int) Math.ceil(config.size + config.o_top + config.o_bottom);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPaint(config.backgroundPaint);
        float x = config.o_xTotal / 2f;
        float y = config.o_top + config.size;
        if (config.strokePaint != null) {
            canvas.drawText(letter, x, y, config.strokePaint);
        }
        canvas.drawText(letter, x, y, config.letterPaint);
        return bitmap;
    }
}
