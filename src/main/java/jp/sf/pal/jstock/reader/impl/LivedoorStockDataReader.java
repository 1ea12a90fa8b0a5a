/*
 * Fetches one quote page for each code from a fixed URL and parses it into a DOM with NekoHTML. It
 * then looks for a text node equal to the code. Text values under that node's grandparent are
 * collected in document order, and fixed positions in that list give the name, time, price and
 * change. Failed codes are logged and skipped by getStockDataList.
 */
package jp.sf.pal.jstock.reader.impl;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import jp.sf.pal.jstock.dto.StockDataDto;
import jp.sf.pal.jstock.exception.JStockRuntimeException;
import jp.sf.pal.jstock.reader.StockDataReader;
import jp.sf.pal.jstock.util.MessageUtil;
import jp.sf.pal.jstock.util.PriceUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Node;

public class LivedoorStockDataReader implements StockDataReader {

	private static final Log log = LogFactory.getLog(LivedoorStockDataReader.class);

	/**
	 * Positions in the list built by setStockInfoArray. Only the name, time, price and change
	 * positions are read.
	 */
	public static final int STOCK_NAME_INDEX = 5;
	public static final int STOCK_MARKET_INDEX = 6;
	public static final int STOCK_CATEGORY_INDEX = 7;
	public static final int STOP_INDEX = 8;
	public static final int TIME_INDEX = 9;
	public static final int PRICE_INDEX = 10;
	public static final int CHANGE_INDEX = 11;
	public static final int COMPARE_PERCENT_INDEX = 12;
	public static final int YESTERDAY_PRICE_INDEX = 13;
	public static final int INDICATIVE_PRICE_INDEX = 14;
	public static final int VOLUME_INDEX = 15;

	private static final String URL_BASE = "http://finance.livedoor.com/quote/format/c/";

	/**
	 * One parser is shared by all calls. parse stores the document inside the parser and
	 * getDocument reads it back, so the two calls must stay in this order.
	 */
	private DOMParser parser = new DOMParser();

	private List codes;

	public void setCodes(List codes) {
		this.codes = codes;
	}

	public LivedoorStockDataReader(List codes) {
		this.codes = codes;
	}

	public StockDataDto getStockData(String code) throws JStockRuntimeException {

		String url = URL_BASE + code;

		List stockInfoList = new ArrayList();

		String args[] = { code };

		if (log.isDebugEnabled()) {
			log.debug("Get Stock Data:" + code);
		}

		try {

			parser.parse(url);

		} catch (Exception e) {
			// parser exception
			throw new JStockRuntimeException("jp.sf.pal.jstock.ReadStockInfoError", args);
		}

		scanChildNodes(parser.getDocument(), code, stockInfoList);

		// A list shorter than 15 means the code was not found or the layout differs. If no node
		// matched, the list is empty.
		if (stockInfoList.size() < 15) {
			// not enough stock info found
			throw new JStockRuntimeException("jp.sf.pal.jstock.ReadStockInfoError", args);
		}

		StockDataDto stockDataDto = new StockDataDto();

		stockDataDto.setName((String) stockInfoList.get(STOCK_NAME_INDEX));

		stockDataDto.setTime((String) stockInfoList.get(TIME_INDEX));

		// Price and change fall back together: if only the change fails to parse, the price that
		// did parse is also set to null.
		try {

			stockDataDto.setPrice(PriceUtil.convertToBigDecimal((String) stockInfoList.get(PRICE_INDEX)));

			stockDataDto.setChange(PriceUtil.convertToBigDecimal((String) stockInfoList.get(CHANGE_INDEX)));

		} catch (ParseException e) {
			// unparsable price
			stockDataDto.setPrice(null);
			stockDataDto.setChange(null);
		}

		return stockDataDto;
	}

	public List getStockDataList() {

		List dataList = new ArrayList();

		// codes must be set, through the constructor or setCodes, before this is called.
		for (int i = 0; i < codes.size(); i++) {

			try {

				dataList.add(getStockData((String) codes.get(i)));

			} catch (JStockRuntimeException e) {
				// A failed code is logged and skipped, so the result can be shorter than codes and
				// its positions need not line up with them.
				log.error(MessageUtil.getErrorMessage(e.getMessageId(), e.getArgs()));
			}

		}

		return dataList;
	}

	/**
	 * Walks the whole tree depth-first. Whenever a node's first child is a text node equal to the
	 * code, it appends the values under that node's grandparent. The walk continues after a match,
	 * so a code shown twice adds a second run of values after the first.
	 */
	private void scanChildNodes(Node node, String code, List stockInfoList) {

		Node child = node.getFirstChild();

		if (isStockCodeNode(child, code)) {

			Node stockInfoNode = node.getParentNode().getParentNode();

			setStockInfoArray(stockInfoNode, stockInfoList);
		}

		while (child != null) {

			scanChildNodes(child, code, stockInfoList);

			child = child.getNextSibling();
		}
	}

	/**
	 * Appends the value of the node's first child when it has one, then recurses into every child.
	 * Text that is not the first child of its parent is therefore never collected.
	 */
	private void setStockInfoArray(Node node, List stockInfoList) {

		Node child = node.getFirstChild();

		if (child != null && child.getNodeValue() != null) {
			stockInfoList.add(child.getNodeValue());
		}

		while (child != null) {

			setStockInfoArray(child, stockInfoList);

			child = child.getNextSibling();
		}
	}

	/**
	 * The match is exact and case-sensitive. Element nodes have a null value, so only text-like
	 * nodes can match.
	 */
	private boolean isStockCodeNode(Node node, String code) {

		if (node == null || node.getNodeValue() == null) {
			return false;
		} else {
			if (node.getNodeValue().equals(code)) {
				return true;
			} else {
				return false;
			}
		}
	}

}
