/*
 * Contract for quote readers: set a list of codes first, then fetch the data for one code or the
 * list for all codes.
 */
package jp.sf.pal.jstock.reader;

import java.util.List;

import jp.sf.pal.jstock.dto.StockDataDto;

public interface StockDataReader {

    /**
     * コード一覧の設定。
     * @param codes
     */
    public void setCodes(List codes);

    /**
     * 単一コードの取得
     */
    public StockDataDto getStockData(String code) throws Exception;

    /**
     * 結果リストを取得する。
     *
     * @return List
     */
	public List getStockDataList();
			
}
