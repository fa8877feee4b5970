package com.lantelix.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Signs a push address: txTime is the expiry in upper-case hex Unix seconds, and txSecret is
 * md5(key + stream name + txTime).
 */
public class RtmpUrlUtil {

    public static Long addDateMinut(Date date, int minutes) {
        return (date.getTime() + minutes * 60 * 1000L) / 1000;
    }

    public static String getSafeUrl(String key, String streamName, long txTime) {
        String time = Long.toHexString(txTime).toUpperCase();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((key + streamName + time).getBytes("UTF-8"));
            String secret = String.format("%032x", new BigInteger(1, digest));
            return "txSecret=" + secret + "&txTime=" + time;
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
