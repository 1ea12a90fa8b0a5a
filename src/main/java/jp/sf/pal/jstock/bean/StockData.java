/*
 * Mutable holder for one quote's name, time, price and change, with plain getters and setters and
 * no checks, so any field may stay null.
 */
package jp.sf.pal.jstock.bean;

import java.math.BigDecimal;

public class StockData {

	private String name;

	private String time;

	/**
	 * BigDecimal keeps exact decimal values such as -3.5.
	 */
	private BigDecimal price;

	private BigDecimal change;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getChange() {
		return change;
	}

	public void setChange(BigDecimal change) {
		this.change = change;
	}
}
