/*
 * Decodes numeric references (decimal or hexadecimal) by regex first, then a fixed set of named
 * references by plain replacement.
 */
package com.brivetro.starpointapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Texts from the web service as they are shown: character references (&amp;amp;, &amp;#39;, ...) become their
 * characters.
 */
public class SpecialCharacterUtil {

    private static final Pattern NUMERIC = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

    public static String replaceSpecialCharacters(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = NUMERIC.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // Group 1 is "x" for hexadecimal: "&#x41;" parses 41 in base 16 to 65, giving "A".
            int code = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            m.appendReplacement(out, Matcher.quoteReplacement(new String(Character.toChars(code))));
        }
        m.appendTail(out);
        // "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and is not decoded a second time
        // into "<".
        return out.toString().replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&");
    }
}
