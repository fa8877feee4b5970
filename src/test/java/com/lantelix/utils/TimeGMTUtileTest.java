/*
 * Checks that formatting a Unix-second stamp with TimeGMTUtile and parsing it back with
 * TimeUtil.getLongTime round-trips in both winter and summer.
 */
package com.lantelix.utils;

import static org.junit.Assert.assertEquals;

import com.priberio.trtc.utils.TimeUtil;

import org.junit.Test;

import java.util.TimeZone;

public class TimeGMTUtileTest {

    @Test
    public void stampsOnBothSidesOfDaylightSavingRoundTrip() {
        TimeZone saved = TimeZone.getDefault();
        // Berlin is UTC+1 in winter and UTC+2 in summer: 1767225600 is 00:00 UTC on 1 January, and
        // 1783072800 is 10:00 UTC on 3 July.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            String winter = TimeGMTUtile.stampToDate("1767225600", TimeGMTUtile.getGmt());
            assertEquals("2026-01-01 01:00:00", winter);
            assertEquals(1767225600000L, TimeUtil.getLongTime(winter));
            String summer = TimeGMTUtile.stampToDate("1783072800", TimeGMTUtile.getGmt());
            assertEquals("2026-07-03 12:00:00", summer);
            assertEquals(1783072800000L, TimeUtil.getLongTime(summer));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
