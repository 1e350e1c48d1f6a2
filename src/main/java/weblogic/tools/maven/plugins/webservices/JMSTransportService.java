/*
 * Adds context path, service URI and port name to the client JMS settings, keeping the inherited
 * default destination name.
 */
package weblogic.tools.maven.plugins.webservices;

public class JMSTransportService extends JMSTransportClient {

    public String contextPath;
    public String serviceUri;
    public String portName;

    public JMSTransportService() {
    }
}
