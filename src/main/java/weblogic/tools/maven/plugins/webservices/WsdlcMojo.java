package weblogic.tools.maven.plugins.webservices;

import java.io.File;
import java.util.ArrayList;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.Path;

import weblogic.tools.maven.plugins.parameters.MojoClasspathBuilder;
import weblogic.wsee.tools.anttasks.WsdlcTask;
import weblogic.wsee.tools.build.logging.MavenLogger;

/**
 * Goal which runs the WSDLC Ant task.
 * 
 * @goal ws-wsdlc
 * @requiresDependencyResolution compile
 * 
 * @phase process-sources
 */
public class WsdlcMojo 
    extends AbstractWsMojo
{
    /**
     * The path to application-scoped catalog file used to resolve entities
     * 
     * @parameter expression="${catalog}" defaultValue=""
     */
    String catalog;

    /**
     * Turn on debugging
     * 
     * @parameter expression="${debug}" defaultValue=false
     */
    boolean debug;
    
    /**
     * The debug levels turned on for compiling
     * 
     * @parameter expression="${debugLevel}" defaultValue=""
     */
    String debugLevel;
    
    /**
     * The directory in which generated service implementation files will be placed.
     * 
     * @parameter expression="${destImplDir}" defaultValue=""
     */
    String destImplDir;
    
    /**
     * The directory in which generated documentation will be placed
     * 
     * @parameter expression="${destJavadocDir}" defaultValue=""
     */
    String destJavadocDir;

    /**
     * The directory in which generated JWS files will be placed
     * 
     * @parameter expression="${destJwsDir}" defaultValue=""
     */
    String destJwsDir; 
    
    /**
     * Determines whether explode jar/ear files for wsdl files
     * 
     * @parameter expression="${explode}" defaultValue=false
     */
    boolean explode;
    
    /**
     * Flag to abort Ant if an error is reported
     * 
     * @parameter expression="${failonerror}" default-value="true"
     */
    boolean failOnError; 
    
    /**
     * Run the task in its own JVM
     * 
     * @parameter expression="${fork}" defaultValue=false
     */
    boolean fork;
    
    /**
     * Instructs Ant to include the ant class path in the spawned JVM.
     * 
     * @parameter expression="${includeAntRuntime}" default-value="true"
     */
    boolean includeAntRuntime;

    /**
     * Instructs Ant to include the Java class path in the spawned JVM.
     * 
     * @parameter expression="${includeJavaRuntime}" defaultValue=false
     */
    boolean includeJavaRuntime;
    
    /**
     * Optimize input source-level
     * 
     * @parameter expression="${optimize}" default-value="true"
     */
    boolean optimize;
    
    /**
     * The Java Package name to which all generated files will be added
     * 
     * @parameter expression="${packageName}" defaultValue=""
     */
    String packageName;
    
    /**
     * The Wsdl file path parsed from the sourceWsdlInfo element
     * 
     * @parameter expression="${srcWsdl}"
     */
    String srcWsdl;
    
    /**
     * The Port parsed from the sourceWsdlInfo element to generate Java File and JWS File of that port
     * 
     * @parameter expression="${srcPortName}" defaultValue=""
     */
    String srcPortName;
    
    /**
     * The Service parsed from the sourceWsdlInfo element to generate JWS File for all ports in that service
     * 
     * @parameter expression="${srcServiceName}" defaultValue=""
     */
    String srcServiceName;
    
    /**
     * Turn on verbose message logging
     * 
     * @parameter expression="${verbose}" defaultValue=false
     */
    boolean verbose;
    
    /**
     * Each entry is a path to one binding file; duplicates are kept in insertion order.
     * 
     * @parameter
     */
    protected ArrayList<String> bindings = new ArrayList<String>();
    
    public void addBinding(String binding) {
        bindings.add(binding);
    }
    
    /**
     * @see org.apache.maven.plugin.Mojo#execute()
     */
    public void execute() throws MojoExecutionException, MojoFailureException {
        // Every Throwable, including Errors, is wrapped so Maven reports a goal failure with the
        // cause attached.
        try {
            createWsdlcTask().execute();
        } catch (final Throwable e) {
            throw new MojoFailureException("ws-wsdlc goal failed: ", e);
        }
    }
    
    private WsdlcTask createWsdlcTask() { 
        WsdlcTask task = new WsdlcTask();
        // MavenLogger acts as the Ant Project, so Ant's log output goes to the Maven log.
        final Project antProject = new MavenLogger(getLog());
        
        antProject.setName("wsdlc");
        task.setProject(antProject);
        // Warnings are always kept on for this task.
        task.setNowarn(false);
        
        MojoClasspathBuilder mojoClasspathBuilder = new MojoClasspathBuilder();
        // The classpath comes from the project's artifacts.
        String classpath = mojoClasspathBuilder.buildClasspath(project.getArtifacts());
        
        // Add the classpath argument here. Use the Project object so that we
        // get full support for the styles of paths that Path supports.
        task.setClasspath(new Path(antProject, classpath));
        
        // Each binding path becomes its own single-file FileSet, so no pattern matching is applied
        // to it.
        for (final String binding : bindings) {
            org.apache.tools.ant.types.FileSet bfset = new org.apache.tools.ant.types.FileSet();
            bfset.setFile(new File(binding));
            task.addBinding(bfset);
        }
        // Optional strings are passed only when non-empty, leaving the task's own defaults in
        // place otherwise.
        if (isSet(catalog)) {
            task.setCatalog(new File(catalog));
        }
        if (isSet(debugLevel)) {
            task.setDebugLevel(debugLevel);
        }
        if (isSet(destImplDir)) {
            task.setDestImplDir(new File(destImplDir));
        }
        if (isSet(destJavadocDir)) {
            task.setDestJavadocDir(new File(destJavadocDir));
        }
        if (isSet(destJwsDir)) {
            task.setDestJwsDir(new File(destJwsDir));
        }
        if (isSet(packageName)) {
            task.setPackageName(packageName);
        }
        if (isSet(srcPortName)) {
            task.setSrcPortName(srcPortName);
        }
        if (isSet(srcServiceName)) {
            task.setSrcServiceName(srcServiceName);
        }
        if (isSet(srcWsdl)) {
            task.setSrcWsdl(srcWsdl);
        }
        
        // The booleans are always passed, so the mojo's values replace the task's defaults even
        // when false.
        task.setDebug(debug);
        task.setExplode(explode);
        task.setFailonerror(failOnError);
        task.setFork(fork);
        task.setIncludeantruntime(includeAntRuntime);
        task.setIncludejavaruntime(includeJavaRuntime);
        task.setOptimize(optimize);
        task.setVerbose(verbose);
        return task;
    }
}
