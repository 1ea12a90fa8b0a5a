/*
 * Adds display helpers to the stock data bean. Price and change are shown as plain decimal
 * strings, with "--" when the value is null, and the change also gives up and down flags.
 */
package jp.sf.pal.jstock.dto;

import java.math.BigDecimal;

import jp.sf.pal.jstock.bean.StockData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StockDataDto extends StockData {

	private static final Log log = LogFactory.getLog(StockDataDto.class);

	/**
	 * Stock price string.
	 */
	public String getPriceString() {
		if (getPrice() == null) {
			return new String("--");
		} else {
			return getPrice().toPlainString();
		}
	}

	public String getChangeString() {
		if (getChange() == null) {
			return new String("--");
		} else {
			StringBuffer buf = new StringBuffer();
			// A zero change counts as a rise, so 0 renders as "+0". A change of -1.5 gets no added
			// sign because its own minus already shows.
			if (getChange().compareTo(BigDecimal.ZERO) >= 0) {
				buf.append("+");
			}
			return buf.append(getChange().toPlainString()).toString();
		}
	}	
	
	public boolean isPriceUp() {
		if (getChange() == null) {
			return false;
		} else {
			if (getChange().compareTo(BigDecimal.ZERO) >= 0) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Gives the exact opposite of isPriceUp, except when change is null, where both flags are
	 * false.
	 */
	public boolean isPriceDown() {
		if (getChange() == null) {
			return false;
		} else {
			if (getChange().compareTo(BigDecimal.ZERO) >= 0) {
				return false;
			} else {
				return true;
			}
		}
	}
}
