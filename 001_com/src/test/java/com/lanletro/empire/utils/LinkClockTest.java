package com.lanletro.empire.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

/** The server's time is set on a linked device through the vendor's system API. */
@RunWith(RobolectricTestRunner.class)
public class LinkClockTest {
    @Test
    public void serverTimeBecomesTheDeviceClock() {
        long serverTime = ShadowSystem.currentTimeMillis() + 3600000L;
        DateUtils.setTimeForLink(serverTime, "America/New_York");
        assertEquals(serverTime, ShadowSystem.currentTimeMillis());
    }
}
