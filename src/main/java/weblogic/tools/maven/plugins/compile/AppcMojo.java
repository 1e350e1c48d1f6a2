package weblogic.tools.maven.plugins.compile;

import java.io.File;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

import weblogic.appc;
import weblogic.tools.maven.plugins.BaseMojo;
import weblogic.tools.maven.plugins.parameters.AppcParameters;
import weblogic.tools.maven.plugins.parameters.FlagPrinter;
import weblogic.tools.maven.plugins.parameters.MojoClasspathBuilder;
import weblogic.tools.maven.plugins.utils.MojoExceptionHandler;

/**
    This class will be the Mojo for wl-maven-plugin to implement the goal 
    weblogic:appc. It is the same as: java weblogic.appc
 * @goal appc
 * @requiresDependencyResolution compile
*/

public class AppcMojo extends BaseMojo {
   /**
     * Alternate application deployment descriptor file (optional)
     *
     * @parameter expression="${appc.AltAppDD}"
     */
    String altappdd;

    /**
     * Alternate weblogic application deployment descriptor file (optional)
     *
     * @parameter expression="${appc.AltWLSAppDD}"
     */
    String altwlsappdd;

    /**
     * Create a basic client jar suitable for usage outside the container
     *
     * @parameter expression="${appc.BasicClientJar}" default-value="false"
     */
    boolean basicClientJar;

    /**
     * Classpath
     *
     * @parameter expression="${appc.Classpath}"
     */
    String classpath;

    /**
     * Output directory for basic client jar
     *
     * @parameter expression="${appc.ClientJarOutputDir}"
     */
    String clientJarOutputDir;

    /**
     * Produce annotated java files
     *
     * @parameter expression="${appc.Commentary}" default-value="false"
     */
    boolean commentary;

    /**
     * The compiler to use
     *
     * @parameter expression="${appc.Compiler}"
     */
    String compiler;

    /**
     * The Javac compiler class
     *
     * @parameter expression="${appc.CompilerClass}"
     */
    String compilerClass;

    /**
     * Continue compilation when javac errors occur
     *
     * @parameter expression="${appc.ContinueCompilation}" default-value="false"
     */
    boolean continueCompilation;

    /**
     * Compile for debugging
     *
     * @parameter expression="${appc.Debug}" default-value="false"
     */
    boolean debug;

    /**
     * Enable verbose logging of compiler warnings
     *
     * @parameter expression="${appc.Deprecation}" default-value="false"
     */
    boolean deprecation;

    /**
     * Output directory for classes
     *
     * @parameter expression="${appc.Destdir}"
     */
    String destdir;

    /**
     * Enable jsp compilation
     *
     * @parameter expression="${appc.EnableHotCodeGen}" default-value="false"
     */
    boolean enableHotCodeGen;

    /**
     * Generate wrappers even if they appear to be up-to-date
     *
     * @parameter expression="${appc.ForceGeneration}" default-value="false"
     */
    boolean forceGeneration;

    /**
     * Generate java to idl mapping
     *
     * @parameter expression="${appc.Idl}" default-value="false"
     */
    boolean idl;

    /**
     * Directory for idl output
     *
     * @parameter expression="${appc.IdlDirectory}"
     */
    String idlDirectory;

    /**
     * Generate factories for non-abstract valuetypes
     *
     * @parameter expression="${appc.IdlFactories}" default-value="false"
     */
    boolean idlFactories;

    /**
     * Methods that appear in valuetype and abstract interfaces
     *
     * @parameter expression="${appc.IdlMethodSignatures}"
     */
    String idlMethodSignatures;

    /**
     * Don't generate IDL for abstract interfaces
     *
     * @parameter expression="${appc.IdlNoAbstractInterfaces}" default-value="false"
     */
    boolean idlNoAbstractInterfaces;

    /**
     * Don't generate IDL for value types
     *
     * @parameter expression="${appc.IdlNoValueTypes}" default-value="false"
     */
    boolean idlNoValueTypes;

    /**
     * Generate Orbix specific Idl
     *
     * @parameter expression="${appc.IdlOrbix}" default-value="false"
     */
    boolean idlOrbix;

    /**
     * Overwrite previously generated IDL
     *
     * @parameter expression="${appc.IdlOverwrite}" default-value="false"
     */
    boolean idlOverwrite;

    /**
     * Compile generated idl verbosely
     *
     * @parameter expression="${appc.IdlVerbose}" default-value="false"
     */
    boolean idlVerbose;

    /**
     * Generate Visibroker specific Idl
     *
     * @parameter expression="${appc.IdlVisibroker}" default-value="false"
     */
    boolean idlVisibroker;

    /**
     * Ignore validation errors for environment deployment plan
     *
     * @parameter expression="${appc.IgnorePlanValidation}" default-value="false"
     */
    boolean ignorePlanValidation;

    /**
     * Generate java to iiop mappings
     *
     * @parameter expression="${appc.Iiop}" default-value="false"
     */
    boolean iiop;

	/**
     * Output directory for IIOP stubs
     *
     * @parameter expression="${appc.IiopDirectory}" 
     */
    String iiopDirectory;

    /**
     * Do not delete generated source files after compilation
     *
     * @parameter expression="${appc.Keepgenerated}" default-value="false"
     */
    boolean keepgenerated;

    /**
     * List of libraries to use for compile (optional)
     *
     * @parameter expression="${appc.Libraries}" 
     */
    String libraries;

    /**
     * Directory containing library jars
     *
     * @parameter expression="${appc.Librarydir}" 
     */
    String librarydir;

    /**
     * Generate line number information
     *
     * @parameter expression="${appc.LineNumbers}" default-value="false"
     */
    boolean lineNumbers;

    /**
     * The path to the additional manifest file that should be included in the ear file
     *
     * @parameter expression="${appc.manifest}" 
     */
    File manifest;

    /**
     * No of early terminating conversion
     *
     * @parameter expression="${appc.Maxfiles}"
     */
    Integer maxfiles;

    /**
     * Middleware home directory
     *
     * @parameter expression="${middlewareHome}"
     */
    String middlewareHome;

    /**
     * Do not exit successful compilations with System#exit
     *
     * @parameter expression="${appc.Noexit}" default-value="true"
     */
    boolean noexit;

    /**
     * Generate RMI compatible stubs
     *
     * @parameter expression="${appc.Normi}"  default-value="false"
     */
    boolean normi;

    /**
     * Disable compilation warnings
     *
     * @parameter expression="${appc.Nowarn}" default-value="false"
     */
    boolean nowarn;

    /**
     * Do not write any sourcecode or class files to the file system
     *
     * @parameter expression="${appc.Nowrite}" default-value="false"
     */
    boolean nowrite;

    /**
     * Add standard compiler optimizations
     *
     * @parameter expression="${appc.Optmize}" default-value="false"
     */
    boolean optimize;

    /**
     * The path to the generated output ear file
     *
     * @parameter expression="${appc.output}"
     */
    String output;


    /**
     * The Deployment Plan path to use for the generation
     *
     * @parameter expression="${appc.Plan}" 
     */
    String plan;

    /**
     * Maven Project
     *
     *
     * @parameter expression="${project}"
     * @readonly
     * @required
     */
    MavenProject project;

    /**
     * Quiet stdout
     *
     * @parameter expression="${appc.Quiet}" default-value="false"
     */
    boolean quiet;

    /**
     * Runtime flags
     *
     * @parameter expression="${appc.RuntimeFlags}" 
     */
    String runtimeFlags;

    /**
     * The path to the server classpath
     *
     * @parameter expression="${appc.ServerClasspath}"
     */
    String serverClasspath;

    /**
     * Source directory/source files
     *
     * @parameter expression="${appc.source}" 
     */
    String source;

    /**
     * Source code is compliant w/ JDK version
     *
     * @parameter expression="${appc.SourceVersion}" 
     */
    String sourceVersion;

 
    /**
     * Generate bytecode compatible w/ JDK version
     *
     * @parameter expression="${appc.TargetVersion}" 
     */
    String targetVersion;

    /**
     * Verbose output
     *
     * @parameter expression="${appc.verbose}"  default-value="false"
     */
    boolean verbose;
 
    /**
     * Compile verbosely
     *
     * @parameter expression="${appc.VerboseJavac}" default-value="false"
     */
    boolean verboseJavac;

    /**
     * Suppress compiler
     *
     * @parameter expression="${appc.packaging}"  default-value="true"
     */
    boolean supressCompiler;

    /**
     * Write inferred descriptors to disk
     *
     * @parameter expression="${appc.WriteInferredDescriptors}"  
     * default-value="false"
     */
    boolean writeInferredDescriptors;
    

    
    /**
     * User WebLogic Home Directory home
     *
     * @parameter expression="${weblogicHome}" 
     */
    String weblogicHome;

    private MojoExceptionHandler exceptionHandler;

    /**
     * Runs weblogic.appc inside the Maven JVM, with arguments built from this mojo's parameters.
     * Any exception, including a runtime one thrown by appc itself, goes to the exception handler
     * instead of escaping directly.
     */
    public void execute() throws MojoExecutionException{
	// A fresh handler is made on every execution. This private field is separate from the
	// exceptionHandler declared in BaseMojo.
	exceptionHandler = new MojoExceptionHandler();

	try {
	    // The log, classpath builder and flag printer are new for each run, so nothing carries
	    // over between executions of the goal.
	    AppcParameters parameters = 
		new AppcParameters(getLog(), 
				   new MojoClasspathBuilder(),
				   new FlagPrinter());
	    
	    // Must run before constructArgs, because constructArgs reads the values copied in here.
	    populateAppcParameters(parameters);
	    
	    // The project's artifacts are handed to constructArgs together with the copied settings.
	    // Project is a required read-only parameter, so Maven injects it before execute runs.
	    String[] args = parameters.constructArgs(project.getArtifacts()); 
	    getLog().info("Running weblogic.appc on "+ parameters.getSource());
	    
	    // appc runs in the same process as Maven. Unless noexit is set, as it is by default, appc
	    // can end a successful compilation with System.exit, and here that would end the whole
	    // build JVM.
	    appc.main(args);
	} 
        catch (Exception e) {
	    // Catches every Exception, so failures during argument construction and inside appc are
	    // handled the same way. The verbose setting is passed along to the handler.
	    exceptionHandler.handleExecutionException(e, true, verbose);
        } 
    }

    /** 
     * Constructs an <code>AppcParameters</code> object from this object's members
     * 
     * @param params   <code>AppcParameters</code> object to populate
     */
    private void populateAppcParameters(AppcParameters params) {

	// Copies the parameters one to one into AppcParameters. A new parameter also needs a setter
	// call here, or its value never reaches appc.
	params.setAltappdd(altappdd);
	params.setAltwlsappdd(altwlsappdd);
	params.setBasicClientJar(basicClientJar);
	params.setClasspath(classpath);
	params.setClientJarOutputDir(clientJarOutputDir);
	params.setCommentary(commentary);
	params.setCompiler(compiler);
	params.setCompilerClass(compilerClass);
	params.setContinueCompilation(continueCompilation);
	params.setDebug(debug);
	params.setDeprecation(deprecation);
	params.setDestdir(destdir);
	params.setEnableHotCodeGen(enableHotCodeGen);
	params.setForceGeneration(forceGeneration);
	params.setIdl(idl);
	params.setIdlDirectory(idlDirectory);
	params.setIdlFactories(idlFactories);
	params.setIdlMethodSignatures(idlMethodSignatures);
	params.setIdlNoAbstractInterfaces(idlNoAbstractInterfaces);
	params.setIdlNoValueTypes(idlNoValueTypes);
	params.setIdlOrbix(idlOrbix);
	params.setIdlOverwrite(idlOverwrite);
	params.setIdlVerbose(idlVerbose);
	params.setIdlVisibroker(idlVisibroker);
	params.setIgnorePlanValidation(ignorePlanValidation);
	params.setIiop(iiop);
	params.setIiopDirectory(iiopDirectory);
	params.setKeepgenerated(keepgenerated);
	params.setLibraries(libraries);
	params.setLibrarydir(librarydir);
	params.setLineNumbers(lineNumbers);
	// manifest is injected and passed as a File, while the other path parameters are passed as
	// plain strings.
	params.setManifest(manifest);
	// maxfiles is an Integer, so it stays null when not configured instead of defaulting to zero.
	params.setMaxfiles(maxfiles);
	params.setNoexit(noexit);
	params.setNormi(normi);
	params.setNowarn(nowarn);
	params.setNowrite(nowrite);
	params.setOptimize(optimize);
	params.setOutput(output);
	params.setPlan(plan);
	params.setQuiet(quiet);
	params.setRuntimeFlags(runtimeFlags);
	params.setServerClasspath(serverClasspath);
	// Only source is made absolute and given platform separators. The other paths are passed as
	// written, relative to the working directory.
	params.setSource(fixPath(source));
	params.setSourceVersion(sourceVersion);
	params.setTargetVersion(targetVersion);
	params.setVerbose(verbose);
	params.setVerboseJavac(verboseJavac);
	params.setWriteInferredDescriptors(writeInferredDescriptors);
    }
}
