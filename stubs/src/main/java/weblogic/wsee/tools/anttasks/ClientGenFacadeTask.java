package weblogic.wsee.tools.anttasks;

import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.XMLCatalog;

import standin.Kept;

/** Stand-in for the server's nested client generation of a jws module: it keeps what it is handed. */
public class ClientGenFacadeTask {
    public final Kept kept = new Kept("ClientGen");

    public void addBinding(FileSet binding) {
        kept.add("bindings", Kept.describe(binding));
    }

    public void addConfiguredXmlCatalog(XMLCatalog xmlCatalog) {
        kept.set("xmlCatalog", Kept.describe(xmlCatalog));
    }

    public void setWsdl(String wsdl) {
        kept.set("wsdl", wsdl);
    }

    public void setWsdlLocation(String wsdlLocation) {
        kept.set("wsdlLocation", wsdlLocation);
    }

    public void setCopyWsdl(boolean copyWsdl) {
        kept.set("copyWsdl", copyWsdl);
    }

    public void setType(String type) {
        kept.set("type", type);
    }

    public void setPackageName(String packageName) {
        kept.set("packageName", packageName);
    }
    @Override
    public String toString() {
        return kept.toString();
    }
}
