package com.dorvevo.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumsUtilsTest {
    @Test
    public void atMostTwoDecimalsWithoutTrailingZeros() {
        assertEquals("1.5", NumsUtils.formatTwoDecimal(1.5));
        assertEquals("500", NumsUtils.formatTwoDecimal(500.0));
        assertEquals("0.5", NumsUtils.formatTwoDecimal(0.5));
        assertEquals("1.23", NumsUtils.formatTwoDecimal(1.234));
        assertEquals("0.67", NumsUtils.formatTwoDecimal(2.0 / 3));
    }
}
