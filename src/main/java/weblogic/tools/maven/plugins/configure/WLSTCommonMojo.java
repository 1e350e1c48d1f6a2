/*
 * Shared base for goals that run a WLST script as a child process. execute normalizes wlstVersion
 * and finds the WLST launcher under middlewareHome. It then writes the subclass's inline script to
 * a temp file through prepareScript, asks getScriptToExec which file to run, and launches the
 * shell interpreter with JAVA_OPTIONS set, failing on a non-zero exit code. Subclasses supply the
 * script, version, goal name and extra arguments, and may override isDebug, isFailOnError and
 * scriptForLog. When isFailOnError is false, several setup failures are only logged and the goal
 * returns without running WLST.
 */
package weblogic.tools.maven.plugins.configure;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

import weblogic.tools.maven.plugins.control.RunScriptMojo;
import weblogic.tools.maven.plugins.utils.ProcessHandler;

public abstract class WLSTCommonMojo extends RunScriptMojo {
    protected static final String WLS_VERSION = "wls";
    protected static final String WLS_VERSION_DIR = WL_HOME_PREFIX;
    protected static final String ORACLE_COMMON_VERSION = "oracle_common";
    protected static final String ORACLE_COMMON_VERSION_DIR = OC_HOME_PREFIX;
    /**
     * Launcher directory relative to the chosen home, giving for example
     * middlewareHome/wlserver/common/bin/wlst.sh, or wlst.cmd on Windows.
     */
    protected static final String WLST_SCRIPT_PATH = 
        "common" + SEP + "bin";
    protected static final String DEFAULT_WLST_VERSION = "wls";

	/**
	 * Appended to the error logged when a setup failure is skipped because failOnError is false.
	 */
	protected static final String DONT_FAIL_ON_ERROR_MSG = ".  " +
            "Skipping goal execution since failOnError is false.";
    protected static final String DEBUG_PROPERTY = "wlst.debug.init";
    protected static final String FAIL_ON_ERROR_PROPERTY = "failOnError";
    /**
     * Subclasses put this flag before a properties-file path in their goal arguments.
     */
    protected static final String PROPERTIES_FILE_ARG = "-loadProperties" ;
    
	/**
      middlewareHome directory
     *
     * @parameter expression="${middlewareHome}"
     * @required
    */

    String   middlewareHome;

	/**
	 * Two execfile calls, each built from a raw-string prefix and a path, which run two files one
	 * after the other.
	 */
	protected static final String driverScriptTemplate = 
            "execfile(%s'%s')" + CRLF + "execfile(%s'%s')";
    /**
     * On Windows the "r" prefix makes the Python literal raw, so the backslashes in
     * execfile(r'C:\tmp\a.py') are not read as escapes.
     */
    protected static final String OS_ARGS = (OS_WIN)  ? "r" : "";
    /**
     * Stays null until prepareScript writes a non-empty script; getScriptToExec and
     * createDriverScript read it afterwards.
     */
    protected String scriptTempFile = null;
    protected String driverScriptTempFile = null;

    public void execute() throws MojoExecutionException, MojoFailureException {

        boolean useWlsVersion;
        String pathToScript;

        // The version is checked first; only when failOnError is false is an unknown value turned
        // into a logged error and an early return.
        if (!isFailOnError()) {
            try {
                useWlsVersion = getNormalizedWlstVersion();
            }
            catch(MojoExecutionException e) {
                getLog().error(getGoalName() + "Unrecognized wlstVersion: " +
                    getWlstVersion() + DONT_FAIL_ON_ERROR_MSG);
                return;
            }
        }
        else {
            useWlsVersion = getNormalizedWlstVersion();
        }

        // middlewareHome must be an existing directory, and it also serves as the child process's
        // working directory.
        File mwHome = new File(middlewareHome);
        if (!mwHome.exists() || !mwHome.isDirectory()) {
            String msg = "middlewareHome value is not a valid directory: " +
                mwHome.getAbsolutePath();
            if (!isFailOnError()) {
                getLog().error(getGoalName() + msg + DONT_FAIL_ON_ERROR_MSG);
                return;
            }
            throw new MojoExecutionException(msg);
        }

        StringBuilder pathToScriptBuf =
            new StringBuilder(middlewareHome + SEP);
        // true selects the wlserver home and false the oracle_common home, as decided by
        // getNormalizedWlstVersion.
        if (useWlsVersion) {
            pathToScriptBuf.append(WLS_VERSION_DIR + SEP +
                WLST_SCRIPT_PATH + SEP);
        }
        else {
            pathToScriptBuf.append(ORACLE_COMMON_VERSION_DIR + SEP +
                WLST_SCRIPT_PATH + SEP);
        }
        if (OS_WIN)
            pathToScriptBuf.append("wlst.cmd");
        else
            pathToScriptBuf.append("wlst.sh");

        File wlstScriptFile = new File(pathToScriptBuf.toString());
        if (!wlstScriptFile.exists()) {
            String msg = "Cannot locate WLST script: " +
                wlstScriptFile.getAbsolutePath();
            if (!isFailOnError()) {
                getLog().error(getGoalName() + msg + DONT_FAIL_ON_ERROR_MSG);
                return;
            }
            throw new MojoExecutionException(msg);
        }
        pathToScript = pathToScriptBuf.toString();

        // A set keeps the options unique, but its iteration order, and so the order in
        // JAVA_OPTIONS, is not insertion order.
        Set<String> javaOptionsSet = new HashSet<String>();
        if (isDebug())
            javaOptionsSet.add("-D" + DEBUG_PROPERTY + "=true");
        // failOnError always reaches WLST as a system property, so the script itself can read it.
        javaOptionsSet.add("-D" + FAIL_ON_ERROR_PROPERTY + "=" +
            Boolean.toString(isFailOnError()));

        String javaOptions = getOptionsString(javaOptionsSet);

        // prepareScript must run before getScriptToExec, because the latter may return or embed
        // scriptTempFile.
        String script = getScript(); // Get the script
        boolean scriptSet = prepareScript(script);
        String scriptToExecute = getScriptToExec(scriptSet);

        try {
            String[] interpreter = RunScriptMojo.getShellInterpretorCmd();
            String myArgs = createGoalSpecificArgs();
            // The quoted launcher path, the quoted script path and the goal arguments form one
            // command string, which the shell interpreter parses.
            String[] cmd = {interpreter[0], interpreter[1], quotePath(pathToScript) + " " +
                quotePath(scriptToExecute) + " " + myArgs};

            ProcessHandler procHandler =
                new ProcessHandler(cmd, mwHome);
            procHandler.setMavenLog(getLog());

            // JAVA_HOME falls back to the JVM running Maven only when it is not already set, while
            // JAVA_OPTIONS is always replaced.
            procHandler.setEnvIfNotSet("JAVA_HOME", System.getProperty("java.home"));
            procHandler.setEnv("JAVA_OPTIONS", javaOptions);

            procHandler.registerWaitHandler(new ProcessHandler.WaitHandler(){
                  @Override
                  public boolean isWaitComplete() {
                     return false;
                  }
                  @Override
                  public boolean processTimeout(Process process) {
                     return false;
                  }
                  @Override
                  public void processExit(Process process) {
                  }
               });

            getLog().info(getGoalName() + "Executing: " + procHandler);
            procHandler.exec();

            int exit = procHandler.getStatusCode();
            getLog().info(getGoalName() + procHandler + " exit code=" + exit);
            // A non-zero exit fails the goal even when failOnError is false; that flag reaches the
            // script only through the system property.
            if (exit != 0)
                throw new MojoExecutionException(
                    "WLST exited with value: " +  exit);
        } 
        catch (IOException ioe) {
            throw new MojoExecutionException("WLST exec failed: " +
                ioe.getMessage(), ioe);
        }
    }

    /**
     * Defaults are debug off and fail on error; a subclass can override both, for example from its
     * own parameters.
     */
    protected boolean isDebug() {
        return false;
    }
    protected boolean isFailOnError() {
        return true;
    }

    /**
     * Returns false and writes nothing for a null or empty script. Otherwise it writes the script
     * to a temp .py file, stores its canonical path in scriptTempFile and returns true.
     */
    protected boolean prepareScript(String script) throws MojoExecutionException {
        boolean scriptSet = false;
        if (!((script == null) || (script.length() <= 0))) {
            BufferedWriter writer = null;
            scriptSet =  true;
            try {
                getLog().debug(getGoalName() + "script = " + scriptForLog(script));

                // The script is split on the platform line separator and each piece is written
                // back followed by that separator, so every line ends with one.
                String[] embeddedScript = script.split(CRLF);
                // Only its owner can read the file, as the script can hold a password.
                File scriptFile = Files.createTempFile("test", ".py").toFile();
                getLog().info(getGoalName() + "script temp file = " + 
                        scriptFile.getAbsolutePath());
                // The file is removed only when the Maven JVM exits, so it still exists while the
                // WLST child reads it.
                scriptFile.deleteOnExit();
                writer = new BufferedWriter(new FileWriter(scriptFile));

                for (String line : embeddedScript){
                    writer.write(line);
                    writer.write(CRLF);
                }
                scriptTempFile = scriptFile.getCanonicalPath(); 
            }
		    catch (IOException e){
                String msg = "WSLT failed writing temp file: " + e.getMessage();
                if (!isFailOnError()) {
                    getLog().error(getGoalName() + msg + DONT_FAIL_ON_ERROR_MSG);
                    return scriptSet;
                }
	            throw new MojoExecutionException(msg, e);
		    }
            finally {
                // Closing flushes the buffer; a failure on close is ignored.
                if (writer != null) {
                    try {
                            writer.close();
                    }
                    catch (IOException ignore) { }
                }
            }                
        }
        return scriptSet;
    }

    /**
     * The script as the log shows it. A goal whose script holds a password masks it here.
     */
    protected String scriptForLog(String script) {
        // By default the log shows the script as is; a goal whose script holds a password
        // overrides this to mask it.
        return script;
    }

    /**
     * Receives prepareScript's result and returns the path passed to the launcher after the quoted
     * launcher path.
     */
    protected abstract String getScriptToExec(boolean scriptSet)
        throws MojoExecutionException;

    /**
     * Text appended after the script path on the command line; it may be empty.
     */
    protected abstract String createGoalSpecificArgs()
        throws MojoExecutionException;

    protected abstract String createDriverScript();
    
    protected abstract String getWlstVersion();

    protected abstract String getScript();

    protected abstract String getGoalName();
    
    /**
     * Maps the version to a home: null or empty defaults to wls (true), "WLS" in any case gives
     * true, "Oracle_Common" in any case gives false, and any other value throws.
     */
    protected boolean getNormalizedWlstVersion() throws MojoExecutionException {
        String wlstVersion = getWlstVersion();
        boolean useWlsVersion;
        if (wlstVersion == null || "".equals(wlstVersion)) {
            wlstVersion = DEFAULT_WLST_VERSION;
            useWlsVersion = DEFAULT_WLST_VERSION.equals(WLS_VERSION);
        }
        else if (WLS_VERSION.equalsIgnoreCase(wlstVersion)) {
            wlstVersion = WLS_VERSION;
            useWlsVersion = true;
        }
        else if (ORACLE_COMMON_VERSION.equalsIgnoreCase(wlstVersion)) {
            wlstVersion = ORACLE_COMMON_VERSION;
            useWlsVersion = false;
        }
        else {
            throw new MojoExecutionException(getGoalName() +
                "Unrecognized wlstVersion value: " + wlstVersion +
                ".  Valid values are \"" + WLS_VERSION + "\"" +
                "  or \"" + ORACLE_COMMON_VERSION + "\".");
        }
        return useWlsVersion;
    }
    /**
     * Joins the options with a space after each one, so {"-DfailOnError=true"} gives
     * "-DfailOnError=true " and an empty set gives "".
     */
    protected String getOptionsString(Set<String> envSet) {
        String[] envArray = envSet.toArray(new String[0]);
        if ((envArray == null) || (envArray.length == 0))
            return "";

        StringBuilder retVal = new StringBuilder();
                for (int i = 0; i < envArray.length; i++)
                        retVal.append(envArray[i] + " ");
        return retVal.toString();
    }
}
