/*
 * For each code, builds the quote URL, sends a GET, and reads the whole page in its declared
 * charset. One Perl5 pattern is then matched over the page, and its groups give the name, time,
 * price and change. Any failure in the fetch or the match becomes a ReadStockInfoError carrying
 * the code, and getStockDataList logs and skips those codes.
 */
package jp.sf.pal.jstock.reader.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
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
import org.apache.oro.text.perl.Perl5Util;

public class StockDataReaderImpl implements StockDataReader {

	private static final Log log = LogFactory.getLog(StockDataReaderImpl.class);

	public static final String URL_BASE = "http://money.www.infoseek.co.jp/MnStock/{0}/";

	/**
	 * Group numbers in INFO_REGEXP. Group 2 wraps the code in &lt;...&gt;, and from 8 on each even
	 * group wraps a tag plus its value, so the values sit in the odd groups.
	 */
	public static final int STOCK_NAME_INDEX = 1;
	/**
	 * Market and category both point at group 4, the text that follows the bracketed code inside
	 * the small tag.
	 */
	public static final int STOCK_CODE_INDEX = 3;
	public static final int STOCK_MARKET_INDEX = 4;
	public static final int STOCK_CATEGORY_INDEX = 4;

	public static final int PRICE_INDEX = 5;
	public static final int TIME_INDEX = 6;
	public static final int CHANGE_INDEX = 7;
	public static final int CHANGE_PERCENT_INDEX = 9;
	public static final int HIGH_PRICE_INDEX = 11;
	public static final int LOW_PRICE_INDEX = 13;
	public static final int START_PRICE_INDEX = 15;
	public static final int VOLUME_INDEX = 17;

	public static final int HIGH_PRICE_52_INDEX = 19;
	public static final int LOW_PRICE_52_INDEX = 21;
	public static final int AGGREGATE_PRICE_INDEX = 23;

	/**
	 * Set to 0, which in Perl5Util is the whole match rather than a single field.
	 */
	public static final int STOP_INDEX = 0;
	public static final int YESTERDAY_PRICE_INDEX = 0;
	public static final int INDICATIVE_PRICE_INDEX = 0;

	// Extracts the stock details from the quote page.
	public static final String INFO_REGEXP =
		"m`"
			+ "<span id=\"dname\">(.+)</span>.*"
			+ "<small>.*(&lt;(.+)&gt;)(.*)</small>"
			+ ".+<!-- /銘柄ヘッダ -->.*"
			+ "<table width=\"100%\".*summary=\"株価詳細\" style=\"margin-bottom:10px;\">.*"
			+ "<tr align=\"right\">.*"
			+ "<th scope=\"col\">現在値</th>.*"
			+ "<td align=\"center\"><b>(.+)</b>.*<nobr>\\((.+)\\)</nobr></td>.*"
			+ "<th scope=\"col\" style=\"border-bottom:0;\">前日比</th><td align=\"center\" style=\"border-bottom:0;\">"
			+ "<font color.+>(.+)</font>.*&nbsp;\\|&nbsp;</span>(.*<font color.*>)(.+%)?</font>.*"

			+ ">高値</th>.*(<td style=\".+\">(.+)</td>).*"
			+ ">安値</th>.*(<td>(.+)</td>).*"
			+ ">始値</th>.*(<td>(.+)</td>).*"
			+ ">出来高</th>.*(<td>(.+)</td>).*"
			+ ">52週高値</th>.*(<td>(.+)</td>).*"

			+ ">52週安値</th>.*(<td>(.+)</td>).*"
			+ ">時価総額</th>.*(<td>(.+)</td>).*"
			+ ">単元株数</th>.*(<td>(.+)</td>).*"

			+ "<!-- ====== /株価 ====== -->`is";

	private List codes;

	public void setCodes(List codes) {
		this.codes = codes;
	}

	public StockDataReaderImpl() {
	}

	public StockDataReaderImpl(List codes) {
		this.codes = codes;
	}

	public StockDataDto getStockData(String code) throws JStockRuntimeException {

		Object[] args = { code };

		try {

			// The code replaces {0}; for example, "7203" gives a URL ending in /MnStock/7203/.
			String urlstr = MessageFormat.format(URL_BASE, args);

			URL url = new URL(urlstr);

			HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();

			urlconn.setRequestMethod("GET");
			// Redirects are not followed, so the reader sees the redirect response itself rather
			// than the target page.
			urlconn.setInstanceFollowRedirects(false);
			urlconn.connect();

			// A missing content type makes toLowerCase throw. The outer catch then reports it as a
			// read error.
			String contentType = urlconn.getContentType();

			// Get character set; without one the page is read as EUC-JP, the site's own.
			int index = contentType.toLowerCase().indexOf("charset");
			String charSet = "EUC-JP";
			if (index >= 0) {
				// For example, "text/html; charset=Shift_JIS" splits into "charset" and
				// "Shift_JIS". A charset with no "=" after it fails at index 1 and is also
				// reported as a read error.
				String[] charSets = contentType.substring(index).split("=");
				charSet = charSets[1];
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(urlconn.getInputStream(), charSet));

			String line;

			StringBuffer buf = new StringBuffer();

			// readLine drops line breaks, so the page is joined into one line and the pattern
			// cannot rely on newlines.
			while ((line = reader.readLine()) != null) {
				buf.append(line);
			}
			reader.close();

			// Perl5Util keeps the last match, and the group calls below read it, so a new instance
			// is made for each call.
			Perl5Util regexpUtil = new Perl5Util();

			// Backquotes delimit the pattern; flag i ignores case and s lets dot match any
			// character. A page that does not match fails as a read error does.
			if (!regexpUtil.match(INFO_REGEXP, buf.toString())) {
				// page did not match

				throw new JStockRuntimeException("jp.sf.pal.jstock.ReadStockInfoError", args);
			}

			StockDataDto stockDataDto = new StockDataDto();
			stockDataDto.setName(regexpUtil.group(STOCK_NAME_INDEX));

			stockDataDto.setTime(regexpUtil.group(TIME_INDEX));

			// Price and change are parsed separately, so a change that fails to parse leaves the
			// parsed price in place.
			try {
				stockDataDto.setPrice(PriceUtil.convertToBigDecimal(regexpUtil.group(PRICE_INDEX)));
			} catch (ParseException e) {
				stockDataDto.setPrice(null);
			}
			try {
				stockDataDto.setChange(PriceUtil.convertToBigDecimal(regexpUtil.group(CHANGE_INDEX)));
			} catch (ParseException e) {
				stockDataDto.setChange(null);
			}

			// Every failure, including the no-match exception thrown above, ends up as the same
			// ReadStockInfoError with the code as its argument.
			return stockDataDto;
		} catch (Exception e) {

			throw new JStockRuntimeException("jp.sf.pal.jstock.ReadStockInfoError", args);
		}

	}

	public List getStockDataList() {

		List dataList = new ArrayList();

		// codes must be set before this call. A code that fails is logged and left out of the
		// result.
		for (int i = 0; i < codes.size(); i++) {

			try {

				dataList.add(getStockData((String) codes.get(i)));

			} catch (JStockRuntimeException e) {
				log.error(MessageUtil.getErrorMessage(e.getMessageId(), e.getArgs()));
			}

		}

		return dataList;
	}
}
