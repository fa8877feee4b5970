package com.lantelix.utils;

import static org.junit.Assert.assertEquals;

import com.priberio.trtc.utils.TimeUtil;

import org.junit.Test;

import java.util.TimeZone;

public class TimeGMTUtileTest {

    @Test
    public void stampRoundTripsInHalfHourZone() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            String date = TimeGMTUtile.stampToDate("1767225600", TimeGMTUtile.getGmt());
            assertEquals("2026-01-01 05:30:00", date);
            assertEquals(1767225600000L, TimeUtil.getLongTime(date));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
