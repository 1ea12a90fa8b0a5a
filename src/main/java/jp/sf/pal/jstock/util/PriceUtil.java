package jp.sf.pal.jstock.util;

import java.math.BigDecimal;
import java.text.ParseException;

public class PriceUtil {

	/**
	 * Reads a figure as quote pages print it: "1,234", "+12" or "-3.5". Text that is not a number,
	 * such as "--", throws ParseException.
	 */
	public static BigDecimal convertToBigDecimal(String value) throws ParseException {
		try {
			// Commas are removed, so "1,234" gives 1234; a null value throws NullPointerException,
			// not ParseException.
			return new BigDecimal(value.trim().replaceAll(",", ""));
		} catch (NumberFormatException e) {
			throw new ParseException(value, 0);
		}
	}
}
