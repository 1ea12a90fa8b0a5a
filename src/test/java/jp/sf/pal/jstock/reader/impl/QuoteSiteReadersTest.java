package jp.sf.pal.jstock.reader.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import jp.sf.pal.jstock.dto.StockDataDto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import quotesite.QuoteSite;

/**
 * Both readers fetch through the quote-site stand-in, set as the JVM's HTTP proxy. Code 1111 is
 * not in the data, 2222's page lacks a name, 7203's page comes without a charset, and 9984's
 * price is "--".
 */
public class QuoteSiteReadersTest {

	/**
	 * Five codes give three entries: 1111 and 2222 drop out, and the rest come back in this order.
	 */
	private static final List CODES = Arrays.asList(new String[] { "6758", "1111", "2222", "7203", "9984" });

	private static HttpServer site;

	@BeforeClass
	public static void startSite() throws Exception {
		// Port 0 lets the system pick a free port, read back for the proxy setting.
		site = QuoteSite.start(0, "stubs/site/quotes.txt");
		// Requests keep the sites' own host names but reach the local server; these properties
		// stay set for the whole JVM.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
	}

	@AfterClass
	public static void stopSite() {
		site.stop(0);
	}

	private static String show(List dataList) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < dataList.size(); i++) {
			StockDataDto dto = (StockDataDto) dataList.get(i);
			buf.append(dto.getName() + " " + dto.getTime() + " " + dto.getPrice() + " " + dto.getChange() + ";");
		}
		return buf.toString();
	}

	@Test
	public void stockDataReaderImplReadsHeldCodesAndSkipsTheMissingOne() {
		// 9984's price "--" comes back null while its change stays 5; the Livedoor reader loses
		// both.
		assertEquals("ソニー 15:00 1234 12;トヨタ自動車 15:00 2850 -3.5;ソフトバンク 14:58 null 5;",
				show(new StockDataReaderImpl(CODES).getStockDataList()));
	}

	@Test
	public void livedoorReaderReadsHeldCodesAndSkipsTheMissingOne() {
		assertEquals("ソニー 15:00 1234 12;トヨタ自動車 15:00 2850 -3.5;ソフトバンク 14:58 null null;",
				show(new LivedoorStockDataReader(CODES).getStockDataList()));
	}
}
