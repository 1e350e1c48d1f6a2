package weblogic.wsee.tools.anttasks;

import java.io.File;

import weblogic.wsee.tools.jws.decl.port.SoapJmsPort;

/** Stand-in for the server's declaration of one jws file: it keeps what it is handed. */
public class SingleJwsModule extends JwsModule {

    public void setFile(String file) {
        kept.set("file", file);
    }

    public void setType(String type) {
        kept.set("type", type);
    }

    public void setGenerateWsdl(boolean generateWsdl) {
        kept.set("generateWsdl", generateWsdl);
    }

    public void setWsdlOnly(boolean wsdlOnly) {
        kept.set("wsdlOnly", wsdlOnly);
    }

    public void setCompiledWsdl(File compiledWsdl) {
        kept.set("compiledWsdl", compiledWsdl);
    }
    public SoapJmsPort createJmstransportservice() {
        SoapJmsPort port = new SoapJmsPort();
        kept.add("jmstransportservices", port);
        return port;
    }

    public ClientGenFacadeTask createClientGen() {
        ClientGenFacadeTask task = new ClientGenFacadeTask();
        kept.add("clientgens", task);
        return task;
    }
}
