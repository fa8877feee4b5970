/*
 * Decodes percent-encoded UTF-8 text, turning "+" into a space; if decoding fails, the input is
 * returned unchanged.
 */
package com.lantelix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLEncodeing {

    public static String toURLDecoder(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
