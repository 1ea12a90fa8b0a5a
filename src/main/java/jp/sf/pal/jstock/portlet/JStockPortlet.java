/*
 * Portlet entry point that runs the Teeda faces portlet unchanged.
 */
package jp.sf.pal.jstock.portlet;

import org.seasar.teeda.core.portlet.FacesPortlet;

public class JStockPortlet extends FacesPortlet {
	
}
