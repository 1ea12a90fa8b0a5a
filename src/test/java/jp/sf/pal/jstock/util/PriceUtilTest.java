/*
 * Tests that PriceUtil.convertToBigDecimal reads figures as quote pages print them and rejects
 * text holding no number.
 */
package jp.sf.pal.jstock.util;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.text.ParseException;

import org.junit.Test;

public class PriceUtilTest {

	@Test
	public void readsFiguresAsPagesPrintThem() throws ParseException {
		// BigDecimal equals also compares scale, so each expected value is written with the same
		// digits the parser keeps.
		assertEquals(new BigDecimal("1234"), PriceUtil.convertToBigDecimal("1,234"));
		assertEquals(new BigDecimal("12"), PriceUtil.convertToBigDecimal("+12"));
		assertEquals(new BigDecimal("-3.5"), PriceUtil.convertToBigDecimal("-3.5"));
	}

	/**
	 * The placeholder -- must surface as ParseException.
	 */
	@Test(expected = ParseException.class)
	public void textWithoutNumberThrows() throws ParseException {
		PriceUtil.convertToBigDecimal("--");
	}
}
