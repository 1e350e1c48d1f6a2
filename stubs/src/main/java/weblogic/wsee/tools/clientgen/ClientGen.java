package weblogic.wsee.tools.clientgen;

import java.io.File;
import java.util.Arrays;

import standin.Kept;
import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.logging.MavenLogger;

/**
 * Stand-in for the server's web-service client generator: it generates nothing. It keeps what it
 * is handed and logs it when executed.
 */
public class ClientGen<T> {
    public final Kept kept;
    private MavenLogger logger;

    ClientGen(Object type) {
        kept = new Kept("ClientGen " + type);
    }

    public void setLogger(MavenLogger logger) {
        this.logger = logger;
    }

    public void setBindingFiles(File[] bindingFiles) {
        kept.set("bindingFiles", Arrays.asList(bindingFiles));
    }

    public void setWsdl(String wsdl) {
        kept.set("wsdl", wsdl);
    }

    public void setPackageName(String packageName) {
        kept.set("packageName", packageName);
    }

    public void setDestDir(File destDir) {
        kept.set("destDir", destDir);
    }

    public void setOptions(T options) {
        kept.set("options", options);
    }
    /**
     * Only logs what was kept and writes nothing to destDir, whereas the server's generator writes
     * client classes there.
     */
    public void execute() throws WsBuildException {
        logger.log("stand-in " + kept);
    }
}
