package com.zaldelix.zbuild;

/**
 * Build settings. fonts[i] is the font file in the assets for the language fonts_langs[i]; a
 * language without its own file uses the "en" one. FontsAccessor reads both fields by name.
 */
public class ZBuildConfig {
    public static String[] fonts = { "fonts/DejaVuSans-Bold.ttf" };
    public static String[] fonts_langs = { "en" };
}
