package weblogic.tools.maven.plugins.webservices;

import java.io.File;
import java.util.ArrayList;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.Path;

import weblogic.tools.maven.plugins.parameters.MojoClasspathBuilder;
import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.anttasks.JwscTask;
import weblogic.wsee.tools.anttasks.SingleJwsModule;
import weblogic.wsee.tools.build.logging.MavenLogger;

/**
 * @goal ws-jwsc
 * @requiresDependencyResolution compile
 *
 */
public class JwscMojo extends AbstractWsMojo {

    /**
     * Specify where to place generated .class files
     * @parameter
     * @required
     */
    String destDir;

    /**
     * Character encoding of the generated files
     * @parameter
     */
    String destEncoding;

    /**
     * Generate all debugging info
     * @parameter
     */
    boolean debug;

    /**
     * Application deployment descriptor
     * @parameter
     */
    String applicationXml;

    /**
     * Produce execution trace messages
     * @parameter
     */
    boolean verbose;

    /**
     * Whether to optimize the generated class files
     * @parameter
     */
    boolean optimize;

    /**
     * Specify where to find input source files
     * @parameter
     * @required
     */
    String srcDir;

    /**
     * Character encoding of the input source files
     * @parameter
     */
    String srcEncoding;

    /**
     * Specify where to find input source files
     * @parameter
     */
    String sourcepath;

    /**
     * Specify whether or not generated source files should be kept
     * @parameter
     */
    boolean keepGenerated;

    /**
     * Whether to output source filenames mapped from classes
     * @parameter
     */
    boolean listfiles;
    
    /**
     * Use modules for jws compilations
     * @parameter
     */
    Module module;

    /**
     * Not a plugin parameter. It is filled from the single module field when the task is built.
     */
    protected ArrayList<Module> modules = new ArrayList<Module>();

    /**
     * Use jws for jws compilation
     * @parameter
     */
    Jws                      jws;
    protected ArrayList<Jws> jwses       = new ArrayList<Jws>();

    public void execute() throws MojoExecutionException, MojoFailureException {
        // Saved before the change and restored in finally, so a failed run also restores the
        // classpath. Any Throwable is wrapped, with the cause attached.
        saveOriginalJavaCp();
        try {
            modJavaClasspath();   // this must come before createTask()

            createTask().execute();
        } catch (Throwable e) {
            throw new MojoFailureException("ws-jwsc goal failed: ", e);
        } finally {
            restoreOriginalJavaCp();
        }
    }

    private JwscTask createTask() throws WsBuildException
    {
        final JwscTask task = new JwscTask();
        // An empty applicationXml is treated the same as an absent one.
        if (applicationXml != null && !"".equals(applicationXml)) {
            task.setApplicationXml(new File(applicationXml));
        } else {
            task.setApplicationXml(null);
        }
        // The Maven-backed logger serves as the Ant Project, so Ant messages go to the Maven log.
        // Ant properties are taken from the JVM system properties.
        final Project antProject = new MavenLogger(getLog());
        antProject.setBaseDir(project.getBasedir());
        antProject.setSystemProperties();
        antProject.setName("jwsc");
        task.setProject(antProject);
        MojoClasspathBuilder mojoClasspathBuilder = new MojoClasspathBuilder();
        // The compile classpath is built from the project's resolved artifacts.
        String classpath = mojoClasspathBuilder.buildClasspath(project.getArtifacts());
        task.setClasspath(new Path(antProject, classpath));

        task.setDebug(debug);
        task.setDestEncoding(destEncoding);
        task.setNowarn(false);
        task.setListfiles(listfiles);
        task.setTaskName(antProject.getName());
        // With no sourcepath, the required srcDir is used. The field itself is overwritten.
        if (!isSet(sourcepath)) {
            sourcepath = srcDir;
        }
        task.setSourcepath(new Path(antProject, sourcepath));
        task.setDestdir(new File(destDir));
        task.setVerbose(verbose);
        task.setOptimize(optimize);
        task.setSrcdir(new File(srcDir));
        task.setKeepGenerated(keepGenerated);

        // The single jws and module elements are appended after any list entries. All jws entries
        // are processed before any module.
        if (this.jws != null) {
            jwses.add(this.jws);
        }
        for (Jws jws : jwses) {
            SingleJwsModule jwsMod = task.createJws();
            jws.toJwsModule(jwsMod);
        }

        if (this.module != null) {
            modules.add(this.module);
        }
        for (Module mod : modules) {
            // Nested clientgens are configured as beans, so they get this goal's project and log.
            for (ClientGenMojo clientGenMojo : mod.clientgens) {
                clientGenMojo.project = project;
                clientGenMojo.setLog(getLog());
            }
            // Each module also receives the task itself, along with its newly created module
            // element.
            mod.toMultipleJwsModule(task.createModule(), task);
        }

        return task;
    }

}
