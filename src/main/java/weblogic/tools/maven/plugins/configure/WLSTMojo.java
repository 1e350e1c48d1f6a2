package weblogic.tools.maven.plugins.configure;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
  This goal runs the WebLogic WLST command utility.  The script to run
  can be specified using the "script" parameter, the name of an input file
  can be specified by the "fileName" parameter (this can be any WLST
  input file, such as .py, .jy, etc.), or both can be specified.
  If both "script" and "filename" are used, the "executeScriptBeforeFile"
  can be used to force one to execute before the other.
 * @goal wlst 
*/

public class WLSTMojo extends WLSTCommonMojo {

	private static final String NO_FILES_SET_EXCEPTION_MSG=
        " Goal script and filename parameters were not set.  At " +
        "least one must be configured";

    /**
      The version of the wlst run on. The version can be wls or oracle common.
      If this property is not set, wls is used.
     *
     * @parameter expression="${wlstVersion}"
    */
    String   wlstVersion;

    /**
      Managed Server classpath
     *
     * @parameter expression="${serverClasspath}"
     * @description Server's classpath
    */

    String serverClasspath;

    /**
      The path to WebLogic Home Directory
     *
     * @parameter expression="${weblogicHome}"
    */

    String weblogicHome;

    /**
      The contents of a script to run
     *
     * @parameter expression="${wlst.script}"
    */
	String script;

	/**
      Name of a file containing a script
     *
     * @parameter expression="${wlst.fileName}"
    */
	String fileName;

	/**
      Arguments to be passed to WLST
     *
     * @parameter expression="${wlst.args}"
    */
	String args;

	/**
      Name of a property file to pass to the WLST script
     *
     * @parameter expression="${wlst.propertiesFile}"
    */
	String propertiesFile;

	/**
      Boolean flag to indicate whether WLST should fail on error or not
     *
     * @parameter expression="${wlst.failOnError}" default-value="true"
    */
	boolean failOnError;

	/**
      If both "script" and "filename" are used, this boolean attribute
      can be set to true to indicate that the script should run before
      the file.  Otherwise, the file will run first.
     *
     * @parameter expression="${wlst.executeScriptFirst}" default-value="true"
    */
	boolean executeScriptBeforeFile;

	/**
      Boolean flag to indicate whether the build should enable the WLST
      debug output or not.
     *
     * @parameter expression="${wlst.debug}" default-value="false"
    */
	boolean debug;

	@Override
	public void execute() throws MojoExecutionException, MojoFailureException{
        super.execute();
    }

    @Override
    protected String getScript(){
        return script;
    }

    /**
     * executeScriptBeforeFile, true by default, puts the inline script's execfile first; otherwise
     * the file runs first. Both paths must already be set.
     */
    @Override
    protected String createDriverScript(){
        String driverScript;
        if (executeScriptBeforeFile)
            driverScript = String.format(driverScriptTemplate, OS_ARGS, scriptTempFile,
               OS_ARGS, fileName);
        else
            driverScript = String.format(driverScriptTemplate, OS_ARGS, fileName,
               OS_ARGS, scriptTempFile);
        return driverScript;
    }

    @Override
    protected String getWlstVersion(){
        return wlstVersion;
    }

	/**
	 * For example "-loadProperties /abs/env.properties -v" when both are set. Either part may be
	 * absent, and "" means neither is set.
	 */
	@Override
	protected String createGoalSpecificArgs() throws MojoExecutionException{
        String myArgs = "";

        String propertiesFileArg = getPropertiesFileArg();
        if (propertiesFileArg != null)
            myArgs = myArgs + propertiesFileArg;

        if ((args != null) && (args.length() > 0)) {
            if (myArgs.length() > 0)
                myArgs = myArgs + " ";
            myArgs = myArgs + args;
        }
        return myArgs;
    }
    /**
     * Returns null when no properties file is configured. Also returns null when the file is
     * missing and failOnError is false; that case is only logged.
     */
    private String getPropertiesFileArg() throws MojoExecutionException {
	    String propertiesFileArg = null;
		if (propertiesFile != null) {
            File pFile = new File(propertiesFile);
		    if (!pFile.exists() || !pFile.isFile()) {
			    String msg = "The properties file does not exist: " +
                    propertiesFile;
                if (failOnError) {
                    throw new MojoExecutionException(msg);
		        }
                getLog().error(getGoalName() + msg + ".");
            }                     
            else {
                propertiesFileArg = PROPERTIES_FILE_ARG + " " +  pFile.getAbsolutePath();
            }
        }
		return propertiesFileArg;
	}

    @Override
    protected String getGoalName() {
        return "[wlst]";
    }

    /**
     * Chooses what WLST runs. If both a file and a script are given, it runs a driver script that
     * executes both; otherwise the file alone or the inline script alone. If neither is given, it
     * throws whatever failOnError says.
     */
    @Override
    protected String getScriptToExec(boolean scriptSet) throws MojoExecutionException {
        String scriptToExecute = null;
        boolean fileNameSet = false;
        if ((fileName != null)  && (fileName.length() > 0)) {
            fileNameSet = true;
            try {
                // getCanonicalFile does not check that the file exists. A missing script file is
                // only detected when WLST tries to run it.
                File file = new File(fileName).getCanonicalFile();
                fileName = file.getAbsolutePath();
            }
            catch(IOException e) {
                String msg = "WLST script not found: " + e.getMessage();
                if (!failOnError) {
                    getLog().error(getGoalName() + msg + DONT_FAIL_ON_ERROR_MSG);
                    return null;
                }
                throw new MojoExecutionException(msg, e);
            }
        }
        if (fileNameSet && scriptSet) {
            BufferedWriter writer = null;
            // createDriverScript reads fileName, already made absolute above, and scriptTempFile
            // from prepareScript, so both must be set by this point.
            String driverScript = createDriverScript();
            try {
                getLog().debug(getGoalName() + "driverScript = " + driverScript);
                String[] embeddedScript = driverScript.split(CRLF);
                // The driver file is separate from the inline script's temp file and is also
                // deleted when the Maven JVM exits.
                File driverScriptFile = File.createTempFile("driver", ".py");
                getLog().debug(getGoalName() + "driver script temp file = " + 
                        driverScriptFile.getAbsolutePath());
                driverScriptFile.deleteOnExit();
                writer = new BufferedWriter(new FileWriter(driverScriptFile));
                for (String line : embeddedScript){
                    writer.write(line);
                    writer.write(CRLF);
                }
                driverScriptTempFile = driverScriptFile.getCanonicalPath(); 

            }
	        catch (IOException e){
                String msg = "WSLT failed writing temp file: " + e.getMessage();
                if (!failOnError) {
                    getLog().error(getGoalName() + msg + DONT_FAIL_ON_ERROR_MSG);
                    return null;
                }
                throw new MojoExecutionException(msg, e);
            }
            finally {
                if (writer != null) {
                    try {
                        writer.close();
                    }
                    catch (IOException ignore) { }
                }
            }              
            scriptToExecute =  driverScriptTempFile;
        }
        else if (fileNameSet)
            scriptToExecute =  fileName;
        else if (scriptSet) {
            scriptToExecute =  scriptTempFile;
        }
        else {
	        // Thrown even when failOnError is false, because there is nothing to run.
	        throw new MojoExecutionException(getGoalName() +
                NO_FILES_SET_EXCEPTION_MSG);
        }
        return scriptToExecute;
    }
	
	
   /**
    * These two overrides let the base class use this goal's debug and failOnError parameters
    * instead of its defaults.
    */
   @Override
   protected boolean isDebug() {
        return debug;
    }

    @Override
    protected boolean isFailOnError() {
        return failOnError;
    }

}
