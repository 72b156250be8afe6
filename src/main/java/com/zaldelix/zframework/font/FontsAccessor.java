/*
 * Builds a map from language to font filename out of two parallel string arrays that it looks up
 * on ZBuildConfig by reflection. The first call fills the map, and every later call returns that
 * same instance whatever AssetManager is passed. If the arrays differ in length, or a field is
 * missing or cannot be read, the map stays empty and is still kept.
 */
package com.zaldelix.zframework.font;

import android.content.res.AssetManager;

import com.zaldelix.zbuild.ZBuildConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Fonts accessor.
 *
 */
class FontsAccessor
{
    //====================================================================================================
    // private data
    //====================================================================================================
    // Map with fonts, key - language, value - font filename
    private HashMap<String, String> fonts = null;


    //====================================================================================================
    // public methods
    //====================================================================================================
    /**
     * Return fonts from build config
     */
    public Map<String, String> get(AssetManager assets)
    {
        // The map is cached even when it is empty, so a failed lookup is not tried again.
        if (fonts != null) {
            return fonts;
        }

        fonts = new HashMap<String, String>();

        try {
            final Field f_fonts      = ZBuildConfig.class.getField("fonts");
            // get(null) reads a static field; the cast expects a String array.
            final String[] s_fonts   = (String[])f_fonts.get(null);

            final Field f_langs      = ZBuildConfig.class.getField("fonts_langs");
            final String[] s_langs   = (String[])f_langs.get(null);

            // For sanity
            if (s_langs.length == s_fonts.length) {
                // Entries are paired by index: langs {"en","ja"} with fonts {"a.ttf","b.ttf"} maps
                // en to a.ttf and ja to b.ttf. A repeated language keeps the last font given for
                // it.
                for (int idx = 0; idx < s_fonts.length; idx++) {
                    fonts.put(s_langs[idx], s_fonts[idx]);
                }
            }
        } catch (final NoSuchFieldException e) {
            // Missing build config fields leave the map empty
        } catch (final IllegalAccessException e) {
        } catch (final IllegalArgumentException e) {
        }

        return fonts;
    }
}
