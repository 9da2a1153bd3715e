package com.sonyericsson.cs.ma3.updateservice.display;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.util.Locale;

import javax.swing.JLabel;

/**
 * Provides utility methods for working with fonts.
 */
public class FontUtils
{
    /**
     * Gets the width of the widest string in the perspective of the argument font.
     */
    public static int maxWidth( final Font font, final String... texts )
    {
        final FontMetrics metrics = new JLabel().getFontMetrics( font );
        int maximum = 0;
        for( final String text : texts )
        {
            final int width = metrics.charsWidth( text.toCharArray(), 0, text.length() );
            if( width > maximum )
            {
                maximum = width;
            }
        }

        return maximum;
    }


    /**
     * Checks whether the font can display all of the given strings; null strings are skipped.
     */
    public static boolean canDisplayAll( final Font font, final String... subjects )
    {
        for( final String subject : subjects )
        {
            if( subject != null )
            {
                final int unusable = font.canDisplayUpTo( subject );
                if( unusable != -1 )
                {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * @return
     *         the given font if it can display all strings, otherwise a fallback font
     *         with the same size and style
     */
    public static Font fontWithFallback( final Font font, final String... subjects )
    {
        if( canDisplayAll( font, subjects ) )
        {
            return font;
        }

        return Font.decode( strings[0] )
            .deriveFont( (float) font.getSize() )
            .deriveFont( font.getStyle() );
    }


    /** Picks a font for the language of the locale, falling back to the default font. */
    static Font fontForLocale( final Locale locale )
    {
        final String lang = locale.getLanguage();

        if( strings[1].equals( lang ) )
        {
            final Font localeFont = findFontByName( strings[2] );

            if( localeFont != null )
            {
                return localeFont;
            }
        }

        return Font.decode( strings[0] );
    }


    /** Returns the installed font with the given name, or null if there is none. */
    static Font findFontByName( final String name )
    {
        final Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        for( final Font f : fonts )
        {
            if( f.getName().equals( name ) )
            {
                return f;
            }
        }

        return null;
    }



    private static final String[] strings = {
        decode( "" ), decode( "" ), decode( "" ) };

    /** Restores a string that is stored XOR-encoded in the class file. */
    private static String decode( final String encoded )
    {
        final char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            chars[i] ^= (i % 5 == 0 ? 79
                : i % 5 == 1 ? 83
                : i % 5 == 2 ? 107
                : i % 5 == 3 ? 102
                : 42);
        }
        return new String( chars ).intern();
    }


    private FontUtils()
    {
        // NOP
    }
}
