package com.brivetro.starpointapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmountUtilsTest {

    @Test
    public void amountsAreRoundedToTheCentHalvesUp() {
        assertEquals(1.01, AmountUtils.roundAmount(1.005), 0);
        assertEquals(2.34, AmountUtils.roundAmount(2.344), 0);
        assertEquals(100.0, AmountUtils.roundAmount(99.999), 0);
    }

    @Test
    public void onlyADiallableNumberIsAValidPhone() {
        assertTrue(AmountUtils.isValid("0112345678"));
        assertTrue(AmountUtils.isValid("+94 11 234 5678"));
        assertFalse(AmountUtils.isValid("call us"));
        assertFalse(AmountUtils.isValid(" "));
        assertFalse(AmountUtils.isValid(null));
    }
}
