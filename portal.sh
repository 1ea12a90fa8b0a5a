#!/bin/bash
# Starts Apache Pluto 2.0.3 on Tomcat 9 with the jstock portlet on its default page, and the
# quote-site stand-in as Tomcat's HTTP proxy; "portal.sh stop" ends both.
set -e
cd "$(dirname "$0")"
P=$PWD/target/portal
if [ "$1" = stop ]; then
	for f in "$P"/*.pid; do
		kill "$(cat "$f")" && tail --pid="$(cat "$f")" -f /dev/null || true
		rm -f "$f"
	done
	exit
fi
mvn -B -q package -DskipTests
rm -rf "$P" && mkdir -p "$P" && cd "$P"
get() {
	mvn -B -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:$1 -Dartifact=$2 -DoutputDirectory=$3
}
get unpack org.apache.tomcat:tomcat:9.0.117:tar.gz . && mv apache-tomcat-* tomcat && rm -rf tomcat/webapps/*
for a in org.apache.portals.pluto:pluto-container-api:2.0.3 org.apache.portals.pluto:pluto-container-driver-api:2.0.3 \
		org.apache.portals.pluto:pluto-taglib:2.0.3 org.apache.portals:portlet-api_2.0_spec:1.0 javax.ccpp:ccpp:1.0; do
	get copy $a tomcat/lib
done
get unpack org.apache.portals.pluto:pluto-portal:2.0.3:war pluto
mkdir -p tomcat/conf/Catalina/localhost && echo "<Context docBase=\"$P/pluto\"/>" > tomcat/conf/Catalina/localhost/pluto.xml
cp ../jstock.war tomcat/webapps/
sed -i 's|<Context>|<Context crossContext="true" sessionCookiePath="/">|' tomcat/conf/context.xml
sed -i 's|</tomcat-users>|<user username="pluto" password="pluto" roles="pluto"/>&|' tomcat/conf/tomcat-users.xml
sed -i 's|<render-config default="About Apache Pluto">|<render-config default="JStock"><page name="JStock" uri="/WEB-INF/themes/pluto-default-theme.jsp"><portlet context="/jstock" name="JStockPortlet"/></page>|' \
	pluto/WEB-INF/pluto-portal-driver-config.xml
cd ../..
java stubs/site/quotesite/QuoteSite.java 8089 stubs/site/quotes.txt > "$P/quotesite.log" 2>&1 &
echo $! > "$P/quotesite.pid"
CATALINA_PID=$P/tomcat.pid CATALINA_OPTS="-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089" "$P/tomcat/bin/startup.sh" > /dev/null
echo "Portal: http://localhost:8080/pluto/portal/JStock (log in as pluto / pluto)"
