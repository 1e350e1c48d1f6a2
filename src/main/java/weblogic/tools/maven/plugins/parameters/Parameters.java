package weblogic.tools.maven.plugins.parameters;

import java.io.File;

import org.apache.maven.plugin.logging.Log;

import weblogic.tools.maven.plugins.BaseMojo;

/**
 * Base of the parameter sets that turn a goal's settings into a tool's command line.
 */
public abstract class Parameters {

    protected final Log log;

    public Parameters(Log log) {
        this.log = log;
    }

    /**
     * Treats both null and the empty string as unset.
     */
    protected boolean isSet(String param) {
        return param != null && !"".equals(param);
    }

    /**
     * True when the path names an existing, readable file.
     */
    protected boolean fileIsValid(String path) {
        File file = new File(path);
        return file.isFile() && file.canRead();
    }

    protected String fixPath(String path) {
        return BaseMojo.fixPath(path);
    }
}
