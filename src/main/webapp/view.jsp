<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<h:dataTable value="#{stockDataReader.stockDataList}" var="stock">
	<h:column><h:outputText value="#{stock.name}"/></h:column>
	<h:column><h:outputText value="#{stock.priceString}"/></h:column>
	<h:column>
		<h:outputText value="#{stock.changeString}" style="color:red" rendered="#{stock.priceUp}"/>
		<h:outputText value="#{stock.changeString}" style="color:green" rendered="#{stock.priceDown}"/>
	</h:column>
	<h:column><h:outputText value="#{stock.time}"/></h:column>
</h:dataTable>
</f:view>
