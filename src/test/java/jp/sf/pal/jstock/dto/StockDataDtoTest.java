/*
 * Checks how StockDataDto renders price and change as text and flags a rise or fall.
 */
package jp.sf.pal.jstock.dto;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

public class StockDataDtoTest {

	/**
	 * Builds a dto from decimal strings, null meaning missing, and joins price text, change text,
	 * up flag and down flag with spaces.
	 */
	private static String show(String price, String change) {
		StockDataDto dto = new StockDataDto();
		dto.setPrice(price == null ? null : new BigDecimal(price));
		dto.setChange(change == null ? null : new BigDecimal(change));
		return dto.getPriceString() + " " + dto.getChangeString() + " " + dto.isPriceUp() + " "
				+ dto.isPriceDown();
	}

	@Test
	public void formatsRiseZeroFallAndMissing() {
		assertEquals("1234 +1.5 true false", show("1234", "1.5"));
		// A zero change shows as +0 and counts as up.
		assertEquals("500 +0 true false", show("500", "0"));
		assertEquals("98.5 -3.5 false true", show("98.5", "-3.5"));
		// Missing values show as -- and set neither flag.
		assertEquals("-- -- false false", show(null, null));
	}
}
