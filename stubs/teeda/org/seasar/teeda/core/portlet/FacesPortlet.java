/*
 * Stand-in for Teeda's FacesPortlet, which no registry serves: MyFaces 1.1's
 * portlet class runs the JSF views.
 */
package org.seasar.teeda.core.portlet;

import org.apache.myfaces.portlet.MyFacesGenericPortlet;

public class FacesPortlet extends MyFacesGenericPortlet {

}
