package com.sonyericsson.cs.ma3.updateservice.display;

import java.awt.Font;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * Cache for reusing font resources.
 */
public class FontCache {

    private final static String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private final static Logger log = LoggerFactory.getLogger();
    
    private static Map<String, Font> fontCache;

    static final Font defaultFont = new Font(strings[5], Font.PLAIN, 12);

    private static Font baseFont;


    static {
        fontCache = new HashMap<String, Font>();
        baseFont = defaultFont;
    }
    

    private FontCache() {
        
    }
    
    /**
     * Retrieves a plain (not bold or italic) font of the specified size.
     * 
     * @param size the font size
     * @return the font
     */
    public static Font getPlainFont(int size) {
        return getFont(Font.PLAIN, size);
    }

    /**
     * Retrieves a bold font of the specified size.
     * 
     * @param size the font size
     * @return the font
     */
    public static Font getBoldFont(int size) {
        return getFont(Font.BOLD, size);        
    }


    static synchronized Font getFont(int style, int size) {

        String key = size + "" + style;

        Font font = fontCache.get(key);
        if (font == null) {
            font = new Font(baseFont.getName(), style, size);
            fontCache.put(key, font);
        }
        return font;
    }

    static synchronized void setBaseFont(Font font) {
        fontCache.clear();
        baseFont = font;
    }
    
    /**
     * Configures the font cache to use fonts appropriate for the specified
     * locale.  If the default font can not display all of the given names,
     * a font chosen for the locale is used instead.
     * 
     * @param locale the intended target locale
     * @param fontNames the names checked against the default font
     */
    public static void selectFont(Locale locale, String... fontNames) {
        if (FontUtils.canDisplayAll(defaultFont, fontNames)) {
            log.info(strings[3]);
            if (!defaultFont.equals(FontCache.baseFont)) {
                setBaseFont(defaultFont);
                log.info(strings[1]);
            }
            return;
        }
        
        Font newBaseFont = FontUtils.fontForLocale(locale);
        setBaseFont(newBaseFont);
        log.info(strings[2] + newBaseFont.getName() + strings[0] + newBaseFont.getFamily() + strings[4]);
    }

    /**
     * Reverses the XOR encoding of an embedded string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
            case 0:
                key = 26;
                break;
            case 1:
                key = 127;
                break;
            case 2:
                key = 74;
                break;
            case 3:
                key = 39;
                break;
            default:
                key = 61;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

}
