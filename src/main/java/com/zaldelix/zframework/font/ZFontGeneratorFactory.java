/*
 * Creates font generators for named fonts. getFontGenerator turns a string id into a
 * ZFontConfigs.FONT value and asks ZFontConfigs for that font's configuration for the given uid,
 * using the factory's assets. It then returns a ZFontGenerator whose required characters are
 * already registered. The table of names is fixed when the class loads.
 */
package com.zaldelix.zframework.font;

import android.content.res.AssetManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Font generator factory.
 *
 */
public class ZFontGeneratorFactory
{
    //====================================================================================================
    // constants
    //====================================================================================================
    private static final String charsRequired = ".";

    /**
     * Only "FONT_BIG" and "FONT_SMALL" are mapped; any other id yields a null font, which is
     * passed unchanged to ZFontConfigs.getConfig.
     */
    private static final Map<String, ZFontConfigs.FONT> fontAssoc;
    static {
        final Map<String, ZFontConfigs.FONT> m = new HashMap<String, ZFontConfigs.FONT>();
        m.put("FONT_BIG", ZFontConfigs.FONT.BIG);
        m.put("FONT_SMALL", ZFontConfigs.FONT.SMALL);
        // The unmodifiable view makes any later put throw UnsupportedOperationException, so the
        // table cannot drift at runtime.
        fontAssoc = Collections.unmodifiableMap(m);
    }

    //====================================================================================================
    // private data
    //====================================================================================================
    private final AssetManager      assets;


    //====================================================================================================
    // new / dispose
    //====================================================================================================
    /**
     * Creates the factory for the given assets.
     */
    public ZFontGeneratorFactory(final AssetManager assets)
    {
        this.assets = assets;
    }


    //====================================================================================================
    // public methods
    //====================================================================================================
    /**
     * Return ZFontGenerator.
     */
    public ZFontGenerator getFontGenerator(
            final int   uid,
            final String fontUid) throws Exception
    {
        ZFontGenerator result = null;

        final ZFontConfigs.FONT font = fontAssoc.get(fontUid);
        // Any exception from building the configuration or the generator reaches the caller
        // through the throws clause.
        result = new ZFontGenerator(ZFontConfigs.getConfig(assets, font, uid));

        // registerLetters gets the one-character string in charsRequired before the generator is
        // handed out, so every caller receives a generator with that character already registered.
        result.registerLetters(charsRequired);
        return result;
    }
}
