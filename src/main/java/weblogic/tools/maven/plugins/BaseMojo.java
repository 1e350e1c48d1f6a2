/*
 * Abstract base for the plugin's Maven goals. It holds platform path constants, the default domain
 * template path under the middleware home, and a shared exception handler. Its two static helpers
 * turn user paths into absolute, quoted forms for command lines.
 */
package weblogic.tools.maven.plugins;

import java.io.File;

import org.apache.maven.plugin.AbstractMojo;

import weblogic.tools.maven.plugins.utils.MojoExceptionHandler;

public abstract class BaseMojo extends AbstractMojo {

    protected static final String CRLF = System.getProperty("line.separator");
    protected static final boolean OS_WIN = File.separatorChar == '\\';
    protected static final String SEP = File.separator;
    protected static final String PATH_SEP = File.pathSeparator;

    protected static final String WL_HOME_PREFIX = "wlserver";
    protected static final String OC_HOME_PREFIX = "oracle_common";
    protected static final String DEFAULT_TEMPLATE =
            WL_HOME_PREFIX + SEP + "common" + SEP + "templates" + SEP
            + "wls" + SEP + "wls.jar";


    protected MojoExceptionHandler exceptionHandler = new MojoExceptionHandler();


    /**
     * Resolves the path against the working directory and, on Windows, turns forward slashes into
     * backslashes, so "a/b" from C:\w becomes "C:\w\a\b"; null comes back as null.
     */
    public static String fixPath(String pathIn) {
        if (pathIn == null) {
            return null;
        }
        File file = new File(pathIn);
        String pathToReturn = file.getAbsolutePath();
        if (!OS_WIN) {
            return pathToReturn;
        } else {
            return pathToReturn.replace('/', '\\');
        }
    }

    /**
     * A null path, an empty path, or one that already starts with a double quote comes back
     * unchanged.
     */
    public static String quotePath(String pathIn) {
        if ((pathIn != null) && (pathIn.length() > 0) && (pathIn.charAt(0) != '"')) {
            return "\"" + pathIn + "\"";
        }
        return pathIn;
    }
}
