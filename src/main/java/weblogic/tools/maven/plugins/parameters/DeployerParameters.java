/*
 * Holds every option the deployer mojos can set and turns them into one argument array for the
 * deployer. Callers fill the fields through the setters and then call constructArgs. constructArgs
 * builds the list in a fixed order: -noexit, optional -adminurl, "-" plus action, credentials, the
 * subclass's setDeployerOptions, then the common switches and -timeout. Subclasses read the
 * protected fields directly and may override setDeployerSource and setDeployerTargets. flagPrinter
 * is used only to log the finished list when verbose is set.
 */
package weblogic.tools.maven.plugins.parameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.logging.Log;

/**
 * Set of parameters shared by all the deployer mojo's
 *
 */
public abstract class DeployerParameters extends Parameters {

    /**
     * Added with -adminurl right after -noexit when non-null.
     */
    protected String adminurl;
    /**
     * Read through getDeleteFiles by RedeployerParameters, which passes each entry as its own
     * argument.
     */
    protected List<String> deleteFiles;

    /* Security related */
    protected String user;
    /**
     * Required whenever user is set; setUserCredentials throws if it is missing.
     */
    protected String password;
    /**
     * Consulted only when user is not set, and then userKeyFile is required too; both paths go
     * through fixPath and fileIsValid.
     */
    protected String userConfigFile;
    protected String userKeyFile;

    /* Common to all */
    protected boolean advanced;
    /**
     * Each of these booleans adds one switch in setCommonOptions, after the subclass options.
     */
    protected boolean debug;
    protected boolean examples;
    protected boolean noversion;
    protected boolean nowait;
    protected boolean purgetasks;
    protected boolean remote;
    /**
     * For timeout, retiretimeout and rmiGracePeriod, null (not configured) or -1 means "leave the
     * flag out" wherever they are compared against -1.
     */
    protected Integer timeout;
    /**
     * Besides adding -verbose, this makes constructArgs log the finished argument list.
     */
    protected boolean verbose;
    protected boolean version;

    /**
     * The staging booleans are read by the deploy, distribute and redeploy subclasses, each adding
     * its own switch when true.
     */
    protected boolean external_stage;
    protected boolean stage;
    /**
     * Added as -id, the last flag of each shown subclass's setDeployerOptions.
     */
    protected String id;
    /**
     * Optional for deploy, distribute and redeploy; StartAppParameters and StopAppParameters throw
     * when it is null.
     */
    protected String name;
    protected boolean nostage;
    /**
     * The default setDeployerSource requires it and expands a leading ~. RedeployerParameters
     * passes it unchanged and only when non-null.
     */
    protected String source;
    /**
     * Emitted by setDeployerTargets, or directly by the start and stop subclasses.
     */
    protected String targets;
    /**
     * The deploy-style subclasses skip it when null or -1; StartAppParameters skips it only when
     * null.
     */
    protected Integer retiretimeout;
    /**
     * Read by RedeployerParameters and StopAppParameters, both skipping null and -1.
     */
    protected Integer rmiGracePeriod;
    /**
     * Emitted as "-" + action, so "deploy" becomes "-deploy", placed right after -adminurl.
     */
    protected String action;

    protected boolean upload; // Upload the application archive to the Administration Server to be deployed to targets.
    protected String plan; // The deployment plan for this application
    /**
     * planversion, adminmode and appversion are read only by StartAppParameters and
     * StopAppParameters.
     */
    protected String planversion;
    protected boolean adminmode;
    protected String appversion;
    /**
     * Read by RedeployerParameters and StopAppParameters.
     */
    protected boolean graceful;
    /**
     * Read only by StopAppParameters.
     */
    protected boolean ignoresessions;

    /* weblogic deployer security model */
    protected String securityModel;

    /* weblogic library */
    protected boolean library;
    /**
     * libSpecVer and libImplVer are each added whenever non-null, independently of whether library
     * is true.
     */
    protected String libSpecVer;
    protected String libImplVer;

    protected String submoduletargets;

    protected boolean enableSecurityValidation;

    /**
     * Used only to format the argument list for the verbose log line.
     */
    private final FlagPrinter flagPrinter;


    /**
     * log goes to Parameters and is used for the verbose dump and for error messages in the
     * subclasses.
     */
    public DeployerParameters(Log log, FlagPrinter flagPrinter) {
        super(log);
        this.flagPrinter = flagPrinter;
    }


    public String getAdminurl() {
        return adminurl;
    }

    public void setAdminurl(String adminurl) {
        this.adminurl = adminurl;
    }

    public List<String> getDeleteFiles() {
        return deleteFiles;
    }

    public void setDeleteFiles(List<String> deleteFiles) {
        this.deleteFiles = deleteFiles;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserConfigFile() {
        return userConfigFile;
    }

    public void setUserConfigFile(String userConfigFile) {
        this.userConfigFile = userConfigFile;
    }

    public String getUserKeyFile() {
        return userKeyFile;
    }

    public void setUserKeyFile(String userKeyFile) {
        this.userKeyFile = userKeyFile;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isExamples() {
        return examples;
    }

    public void setExamples(boolean examples) {
        this.examples = examples;
    }

    public boolean isNoversion() {
        return noversion;
    }

    public void setNoversion(boolean noversion) {
        this.noversion = noversion;
    }

    public boolean isNowait() {
        return nowait;
    }

    public void setNowait(boolean nowait) {
        this.nowait = nowait;
    }

    public boolean isPurgetasks() {
        return purgetasks;
    }

    public void setPurgetasks(boolean purgetasks) {
        this.purgetasks = purgetasks;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isVersion() {
        return version;
    }

    public void setVersion(boolean version) {
        this.version = version;
    }

    public boolean isExternal_stage() {
        return external_stage;
    }

    public void setExternal_stage(boolean external_stage) {
        this.external_stage = external_stage;
    }

    public boolean isNostage() {
        return nostage;
    }

    public void setNostage(boolean nostage) {
        this.nostage = nostage;
    }

    public boolean isStage() {
        return stage;
    }

    public void setStage(boolean stage) {
        this.stage = stage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTargets() {
        return targets;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }

    public Integer getRetiretimeout() {
        return retiretimeout;
    }

    public void setRetiretimeout(Integer retiretimeout) {
        this.retiretimeout = retiretimeout;
    }

    public Integer getRmiGracePeriod() {
        return rmiGracePeriod;
    }

    public void setRmiGracePeriod(Integer rmiGracePeriod) {
        this.rmiGracePeriod = rmiGracePeriod;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getPlanversion() {
        return planversion;
    }

    public void setPlanversion(String planversion) {
        this.planversion = planversion;
    }

    public boolean isAdminmode() {
        return adminmode;
    }

    public void setAdminmode(boolean adminmode) {
        this.adminmode = adminmode;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public boolean isGraceful() {
        return graceful;
    }

    public void setGraceful(boolean graceful) {
        this.graceful = graceful;
    }

    public boolean isIgnoresessions() {
        return ignoresessions;
    }

    public void setIgnoresessions(boolean ignoresessions) {
        this.ignoresessions = ignoresessions;
    }

    public String getSecurityModel() {
        return securityModel;
    }

    public void setSecurityModel(String securityModel) {
        this.securityModel = securityModel;
    }

    public boolean isLibrary() {
        return library;
    }

    public void setLibrary(boolean library) {
        this.library = library;
    }

    public String getLibSpecVer() {
        return libSpecVer;
    }

    public void setLibSpecVer(String libSpecVer) {
        this.libSpecVer = libSpecVer;
    }

    public String getLibImplVer() {
        return libImplVer;
    }

    public void setLibImplVer(String libImplVer) {
        this.libImplVer = libImplVer;
    }

    public String getSubmoduletargets() {
        return submoduletargets;
    }

    public void setSubmoduletargets(String submoduletargets) {
        this.submoduletargets = submoduletargets;
    }

    public boolean isEnableSecurityValidation() {
        return enableSecurityValidation;
    }

    public void setEnableSecurityValidation(boolean enableSecurityValidation) {
        this.enableSecurityValidation = enableSecurityValidation;
    }


    /**
     * Create a list of flags/args, that can be executed by the task
     * @return the String[] array
     * @throws MojoExecutionException if any failure
     */
    public String[] constructArgs() throws MojoExecutionException {

        // Holds Object so subclasses can add non-String values; for example, StartAppParameters
        // adds an Integer. Every entry is turned into a String by toString further down.
        List<Object> flags = new ArrayList<Object>();
        // Always the first argument, whatever else is configured.
        flags.add("-noexit");

        if (adminurl != null) {
            flags.add("-adminurl");
            flags.add(adminurl);
        }

        flags.add("-" + action);

        // Credentials are checked before the subclass options, so a missing credential fails first
        // even if the source or name is also missing.
        setUserCredentials(flags);

        // Abstract hook; whatever each subclass adds lands between the credentials and the common
        // switches.
        setDeployerOptions(flags);

        setCommonOptions(flags);

        // With action "deploy", user "u", password "p", source "app.war" and nothing else set, the
        // result is -noexit -deploy -user u -password p -source <fixed path> -debug only if debug
        // is set, and so on; each element is a String.
        List<String> args = new ArrayList<String>();
        for (Object o : flags) {
            args.add(o.toString());
        }

        if (verbose) {
            log.info(flagPrinter.flagsToString(args));
        }

        return args.toArray(new String[0]);
    }

    /**
     * Appended after the subclass options; the switches come in the fixed order advanced, debug,
     * examples, noversion, nowait, purgetasks, remote, verbose, version, then -timeout.
     */
    protected void setCommonOptions(List<Object> flags) {
        if (advanced) {
            flags.add("-advanced");
        }

        if (debug) {
            flags.add("-debug");
        }

        if (examples) {
            flags.add("-examples");
        }

        if (noversion) {
            flags.add("-noversion");
        }

        if (nowait) {
            flags.add("-nowait");
        }

        if (purgetasks) {
            flags.add("-purgetasks");
        }

        if (remote) {
            flags.add("-remote");
        }

        if (verbose) {
            flags.add("-verbose");
        }

        if (version) {
            flags.add("-version");
        }

        // null or -1 omits -timeout; any other value is passed as its decimal string.
        if (timeout != null && timeout != -1) {
            flags.add("-timeout");
            flags.add(timeout + "");
        }
    }

    /**
     * user takes precedence: when it is set, userConfigFile and userKeyFile are ignored. With
     * neither user nor userConfigFile set, it throws, so constructArgs always needs one of the two
     * pairs.
     */
    protected void setUserCredentials(List<Object> flags) throws MojoExecutionException {
        if (isSet(user)) {
            flags.add("-user");
            flags.add(user);

            // The -user pair is already in the list, but the exception aborts constructArgs, so
            // the partial list is never returned.
            if (!isSet(password)) {
                throw new MojoExecutionException("Parameter user specified but password was not set");
            }

            flags.add("-password");
            flags.add(password);
        } else if (isSet(userConfigFile)) {
            flags.add("-userconfigfile");

            // The path checked and the path added are both the fixPath form of userConfigFile.
            if (!fileIsValid(fixPath(userConfigFile))) {
                throw new MojoExecutionException("userConfigFile (" + userConfigFile + ") is invalid");
            }
            flags.add(fixPath(userConfigFile));

            // Checked only after the config file is validated, so an invalid config file is
            // reported before a missing key file.
            if (!isSet(userKeyFile)) {
                throw new MojoExecutionException("userKeyFile (" + userKeyFile + ") is not set");
            }

            flags.add("-userkeyfile");
            if (!fileIsValid(fixPath(userKeyFile))) {
                throw new MojoExecutionException("userKeyFile (" + userKeyFile + ") is invalid");
            }
            flags.add(fixPath(userKeyFile));
        }   else {
            // user/password or userConfigFile/userKeyFile not defined
            throw new MojoExecutionException("user/password or userConfigFile/userKeyFile must be specified");
        }

    }

    /**
     * Implementations add their action-specific flags and may throw to abort the whole
     * constructArgs call.
     */
    protected abstract void setDeployerOptions(List<Object> flags) throws MojoExecutionException;

    /** Default implementation */
    protected void setDeployerTargets(List<Object> flags) {
        if (targets != null) {
            flags.add("-targets");
            flags.add(targets);
        }
    }

    /** Default implementation */
    protected void setDeployerSource(List<Object> flags) throws MojoExecutionException {
        if (source == null) {
            log.error("Needs a source file for deployment");
            throw new MojoExecutionException("Needs a source file for deployment");
        }
        flags.add("-source");
        flags.add(fixPath(normalizePath(source)));
    }

    /** Look for a leading tilde (~) and if so replace it with the user's home directory */
    private String normalizePath(String path) {
        // Only the first character is replaced: with user.home "/home/u", "~/apps/a.war" becomes
        // "/home/u/apps/a.war". A tilde elsewhere in the path is left as it is.
        if (path.startsWith("~")) {
            return System.getProperty("user.home") + path.substring(1);
        } else {
            return path;
        }
    }
}
