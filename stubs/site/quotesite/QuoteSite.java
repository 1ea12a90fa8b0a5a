/*
 * Stand-in for the two quote sites that the readers fetch, which can't be reached from here. It
 * serves their quote pages from a data file, one quote a line: code, name, time, price, change and,
 * where the site omits the charset, the Content-Type to answer with, tab separated. The readers
 * reach it as their proxy (http.proxyHost, http.proxyPort), so requests name the sites' own hosts.
 * Run it as: java QuoteSite.java <port> <data file>
 */
package quotesite;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class QuoteSite {

	private static final String HEAD = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=EUC-JP\"></head><body>";

	// The page that StockDataReaderImpl matches: %1$s code, %2$s name, %3$s time, %4$s price, %5$s change.
	private static final String MNSTOCK_PAGE = HEAD
		+ "<span id=\"dname\">%2$s</span><small>&lt;%1$s&gt;東証1部</small><hr><!-- /銘柄ヘッダ -->"
		+ "<table width=\"100%%\" summary=\"株価詳細\" style=\"margin-bottom:10px;\"><tr align=\"right\">"
		+ "<th scope=\"col\">現在値</th><td align=\"center\"><b>%4$s</b><nobr>(%3$s)</nobr></td>"
		+ "<th scope=\"col\" style=\"border-bottom:0;\">前日比</th><td align=\"center\" style=\"border-bottom:0;\">"
		+ "<font color=\"red\">%5$s</font><span>&nbsp;|&nbsp;</span><font color=\"red\"></font></td></tr>"
		+ "<tr><th>高値</th><td style=\"x\">-</td><th>安値</th><td>-</td><th>始値</th><td>-</td><th>出来高</th><td>-</td>"
		+ "<th>52週高値</th><td>-</td><th>52週安値</th><td>-</td><th>時価総額</th><td>-</td><th>単元株数</th><td>-</td>"
		+ "</tr></table><!-- ====== /株価 ====== --></body></html>";

	// The page that LivedoorStockDataReader walks: the block's texts are the code, then name at 5,
	// time at 9, price at 10 and change at 11, 15 in all.
	private static final String QUOTE_PAGE = HEAD
		+ "<div><p><b>%1$s</b></p><p>-</p><p>-</p><p>-</p><p>-</p><p>%2$s</p><p>-</p><p>-</p><p>-</p>"
		+ "<p>%3$s</p><p>%4$s</p><p>%5$s</p><p>-</p><p>-</p><p>-</p></div></body></html>";

	public static HttpServer start(int port, String dataFile) throws IOException {
		Map<String, String[]> quotes = new HashMap<String, String[]>();
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] quote = line.split("\t");
			quotes.put(quote[0], quote);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> serve(exchange, quotes));
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, Map<String, String[]> quotes) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] segments = path.split("/");
		String[] quote = quotes.get(segments[segments.length - 1]);
		String page = path.startsWith("/MnStock/") ? MNSTOCK_PAGE : path.startsWith("/quote/format/c/") ? QUOTE_PAGE : null;
		if (quote == null || page == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] body = String.format(page, (Object[]) quote).getBytes("EUC-JP");
			exchange.getResponseHeaders().set("Content-Type", quote.length > 5 ? quote[5] : "text/html; charset=EUC-JP");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}
}
