package weblogic.wsee.tools.jws.decl.port;

import standin.Kept;

/** Stand-in for the server's SOAP over JMS port declaration: it keeps what it is handed. */
public class SoapJmsPort {
    public final Kept kept = new Kept("SoapJmsPort");

    public void setPortName(String portName) {
        kept.set("portName", portName);
    }

    public void setContextPath(String contextPath) {
        kept.set("contextPath", contextPath);
    }

    public void setServiceUri(String serviceUri) {
        kept.set("serviceUri", serviceUri);
    }

    @Override
    public String toString() {
        return kept.toString();
    }
}
