package weblogic.tools.maven.plugins.configure;

import java.io.File;
import java.io.IOException;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
  * This will create a domain stand-alone. The log console shows the
  * domain creation script, with the password masked.
 *
 *
 * @goal create-domain
 * @requiresDependencyResolution compile
*/

public class DomainGeneratorMojo extends WLSTCommonMojo {
    /**
      The version of WLST the domain generator is run with.
     *
     * @parameter expression="${wlstVersion}"
     * @required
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
      Administration username
     *
     * @parameter expression="${user}"
     * @required
     * @description Administration username
    */

    String user;

    /**
      Administration user's password
     *
     * @parameter expression="${password}"
     * @required
     * @description Administration user's password
    */

    String password;

    /**
      Domain home directory
     *
     * @parameter expression="${domainHome}"
     * @required
     * @description Domain home directory
    */

    String domainHome;

    /**
      The path to WebLogic Home Directory
     *
     * @parameter expression="${weblogicHome}" 
     */

    String weblogicHome;

    /**
      Domain template jar; defaults to the WLS template under middlewareHome
     *
     * @parameter expression="${domainTemplate}" 
     */

	String domainTemplate;

	/**
      Fail if a matching Domain is already configured
     *
     * @parameter expression="${failOnDomainExists}" default-value="true"
    */

	boolean failOnDomainExists;

    /**
     * The generated WLST script, including the clear-text password. It is set by
     * setUpDomainGeneratorParams and returned through getScript, and stays null until setup has
     * run.
     */
    private String script;

    /**
     * The script as logged, with "***" for the password.
     */
    private String maskedScript;

    /**
     * Placeholders in order: a prefix and the template path, the domain name twice, the user, the
     * password, then a prefix and the domain home. On Windows the prefix is "r", so paths become
     * Python raw strings and their backslashes stay literal.
     */
    private static final String createDomainScript = 
        "readTemplate(%s'%s')" + CRLF + 
        "set('Name', '%s')" + CRLF + 
        "cd('/Security/%s/User/weblogic')" + CRLF + 
        "set('Name', '%s')" + CRLF + 
        "set('Password', '%s')" + CRLF + 
        "writeDomain(%s'%s')";
	
	/**
	 * Builds the script and returns true. If the domain directory already exists, it throws when
	 * failOnDomainExists is true; when the flag is false it logs and returns false, and no WLST
	 * process is started.
	 */
	public boolean setUpDomainGeneratorParams() throws MojoExecutionException,
        MojoFailureException {
            
		String domainName = "";
        // is this path relative or absolute?
        // check if the domain already exists
        try {
            File domainHomeFile = new File(domainHome);
            String domainHomeCanonical = domainHomeFile.getCanonicalPath();
            // The domain name is the last path segment, so "domains/base_domain" gives
            // "base_domain". The same name is used for the Security node in the script.
            domainName = domainHomeFile.getName();
            getLog().debug("[create-domain]domainName = " + domainName);

            if (domainHomeFile.exists()) {
                if (failOnDomainExists) {
                    throw new MojoFailureException(
                        "Domain already exists at " + domainHomeCanonical );
                }
                else {
                    getLog().info("[create-domain]Skipping domain creation. " +
                        "Domain already exists at " + domainHomeCanonical);
                    return false;
                }
            }
			// A relative home is replaced by its canonical form, so WLST gets an absolute path
			// whatever directory it runs in.
			if (!domainHomeFile.isAbsolute())
				domainHome = domainHomeCanonical;                
        }
        catch (IOException  ioe) {
            // getCanonicalPath can fail on an unresolvable path, and that is reported as a build
            // failure.
            throw new MojoFailureException("Domain could not be created at: " 
                + domainHome);
        }

		// With middlewareHome "/mw", the default is "/mw/wlserver/common/templates/wls/wls.jar".
		if (domainTemplate == null)
			domainTemplate = middlewareHome + SEP + DEFAULT_TEMPLATE;

	    script = String.format(createDomainScript, OS_ARGS, domainTemplate,
                domainName, domainName, quoteForPython(user), quoteForPython(password),
                OS_ARGS, domainHome);

        // The logged copy replaces the password with "***". Only the script written to the temp
        // file holds the real value.
        maskedScript = String.format(createDomainScript, OS_ARGS, domainTemplate,
            domainName, domainName, quoteForPython(user), "***", OS_ARGS, domainHome);
        getLog().info("[create-domain]Domain creation script: " + CRLF + maskedScript);

        return true;
	}

    @Override
    public void execute() throws MojoExecutionException, MojoFailureException{

        if(!setUpDomainGeneratorParams()) {
            return;
        }

        super.execute();
    }

    /**
     * Escapes a value for a single-quoted Python string, so a quote or backslash in the user or
     * password stays part of the value.
     */
    private static String quoteForPython(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected String getScript(){
       return script;
    }

    @Override
    protected String scriptForLog(String script) {
        return maskedScript;
    }

    @Override
    protected String getWlstVersion(){
       return wlstVersion;
    }

    @Override
    protected String createDriverScript(){
        return String.format("execfile(%s'%s')", OS_ARGS, scriptTempFile);
    }

    @Override
    protected String createGoalSpecificArgs() throws MojoExecutionException{
       return "";
    }

    @Override
    protected String getScriptToExec(boolean scriptSet) throws MojoExecutionException {
        // Ignores scriptSet because the generated script is never empty. isFailOnError is not
        // overridden here, so a failed temp-file write throws before this is reached.
        return scriptTempFile;
    }

    @Override
    protected String getGoalName() {
        return "[create-domain]";
    }
}
