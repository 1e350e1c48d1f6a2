/*
 * Holds a transport's port name, context path, service URI and type, and copies the first three
 * onto a SoapJmsPort; only a null type marks the element as empty.
 */
package weblogic.tools.maven.plugins.webservices;

import weblogic.wsee.tools.jws.decl.port.SoapJmsPort;

public class TransportType implements BaseListElement {

    public String contextPath;
    public String portName;
    public String serviceUri;
    public String type;

    @Override
    public boolean isAllPropertiesNull() {
        if (type==null ) return true;
        else return false;
    }

    public void populateSoapJmsPort(SoapJmsPort port) {
        port.setPortName(portName);
        port.setContextPath(contextPath);
        port.setServiceUri(serviceUri);
    }
}
