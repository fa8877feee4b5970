/*
 * Checks the signed RTMP query: the time 100000000 goes in as upper-case hex, 5F5E100, both in
 * txTime and in the MD5 input.
 */
package com.lantelix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RtmpUrlUtilTest {

    @Test
    public void signsWithUpperCaseHexTime() {
        // printf '%s' 'key200015F5E100' | md5sum
        assertEquals("txSecret=f0bf9cef854a77632053f83493303381&txTime=5F5E100",
                RtmpUrlUtil.getSafeUrl("key", "20001", 100000000L));
    }
}
