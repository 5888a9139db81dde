/*
 * Multiplies through the decimal string forms, so mul(0.1, 3) gives 0.3, not 0.30000000000000004.
 */
package com.dornevo.pixelate.util;

import java.math.BigDecimal;

/**
 * 精确计算
 */
public class ArithUtil {

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}
}
