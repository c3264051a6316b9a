package com.dorvevo.common.utils

import java.math.BigDecimal
import java.math.RoundingMode

object NumsUtils {
    /** The number rounded to at most two decimals, without trailing zeros: 1.5, 500, 0.5, 1.23. */
    @JvmStatic
    fun formatTwoDecimal(value: Double): String =
        BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
