package weblogic.wsee.tools.clientgen.jaxws;

import java.io.File;

import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.XMLCatalog;

import com.oracle.webservices.impl.jms.wls.JmsUri;

import standin.Kept;

/** Stand-in for the server's JAX-WS client generator options: it keeps what it is handed. */
public class Options {
    public final Kept kept = new Kept("Options");

    public void setJmsUri(JmsUri jmsUri) {
        kept.set("jmsUri", jmsUri);
    }

    public void setGenRuntimeCatalog(boolean genRuntimeCatalog) {
        kept.set("genRuntimeCatalog", genRuntimeCatalog);
    }

    public void setWsdllocationOverride(String wsdllocationOverride) {
        kept.set("wsdllocationOverride", wsdllocationOverride);
    }

    public void setCopyWsdl(boolean copyWsdl) {
        kept.set("copyWsdl", copyWsdl);
    }

    public void setDebug(boolean debug) {
        kept.set("debug", debug);
    }

    public void setDebugLevel(String debugLevel) {
        kept.set("debugLevel", debugLevel);
    }

    public void setFailonerror(boolean failonerror) {
        kept.set("failonerror", failonerror);
    }

    public void setVerbose(boolean verbose) {
        kept.set("verbose", verbose);
    }

    public void setFork(boolean fork) {
        kept.set("fork", fork);
    }

    public void setXauthfile(File xauthfile) {
        kept.set("xauthfile", xauthfile);
    }

    public void setIncludeantruntime(boolean includeantruntime) {
        kept.set("includeantruntime", includeantruntime);
    }

    public void setIncludejavaruntime(boolean includejavaruntime) {
        kept.set("includejavaruntime", includejavaruntime);
    }

    public void setCatalog(File catalog) {
        kept.set("catalog", catalog);
    }
    public void setXmlCatalog(XMLCatalog xmlCatalog) {
        kept.set("xmlCatalog", Kept.describe(xmlCatalog));
    }

    public void addConfiguredDepends(FileSet depends) {
        kept.add("depends", Kept.describe(depends));
    }

    public void addConfiguredProduces(FileSet produces) {
        kept.add("produces", Kept.describe(produces));
    }

    @Override
    public String toString() {
        return kept.toString();
    }
}
