/*
 * Checks TimeUtil's parsing of room times, which gives 0 for null or unparsable text, and its
 * mm:ss countdown format from milliseconds.
 */
package com.priberio.trtc.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtilTest {

    @Test
    public void parsesRoomTimesAndFormatsTheCountdown() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(format.parse("2026-01-01 09:30:15").getTime(), TimeUtil.getLongTime("2026-01-01 09:30:15"));
        assertEquals(0, TimeUtil.getLongTime(null));
        assertEquals(0, TimeUtil.getLongTime("soon"));
        assertEquals("00:00", TimeUtil.timeParse(999));
        assertEquals("05:00", TimeUtil.timeParse(300000));
        // 3661000 ms is 3661 s, so it shows as 61:01: minutes do not carry into hours, and 999 ms
        // rounds down to 00:00.
        assertEquals("61:01", TimeUtil.timeParse(3661000));
    }
}
