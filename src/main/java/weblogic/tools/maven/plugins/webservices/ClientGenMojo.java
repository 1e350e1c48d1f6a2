/*
 * Runs the ws-clientgen goal, generating JAX-WS client classes from a WSDL. execute saves the
 * class path, extends it with the project artifacts, builds a ClientGen through createClientGen,
 * runs it and restores the class path afterwards. initClientGen copies the mojo's fields onto the
 * ClientGen and onto a fresh Options object. createTask is a second path that runs nothing: Jws
 * calls it for each nested clientgen to configure a ClientGenFacadeTask on a SingleJwsModule from
 * the same wsdl, binding, package and catalog fields.
 */
package weblogic.tools.maven.plugins.webservices;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.tools.ant.types.Reference;

import weblogic.tools.maven.plugins.parameters.MojoClasspathBuilder;
import weblogic.wsee.WebServiceType;
import weblogic.wsee.tools.WsBuildException;
import weblogic.wsee.tools.anttasks.ClientGenFacadeTask;
import weblogic.wsee.tools.anttasks.SingleJwsModule;
import weblogic.wsee.tools.clientgen.ClientGen;
import weblogic.wsee.tools.clientgen.ClientGenFactory;
import weblogic.wsee.tools.clientgen.jaxws.Options;
import weblogic.wsee.tools.logging.MavenLogger;

/**
 * @goal ws-clientgen
 * @requiresDependencyResolution compile
 */
public class ClientGenMojo extends AbstractWsMojo {
    /**
     * Generate and use a runtime catalog.
     * @parameter
     */
    boolean genRuntimeCatalog;
    /**
     * @parameter
     */
    boolean copyWsdl;
    /**
     * @parameter
     */
    boolean debug;
    /**
     * @parameter
     */
    String debugLevel;
    /**
     * @parameter
     */
    String destDir;
    /**
     * @parameter
     */
    boolean failOnError;
    /**
     * @parameter
     */
    boolean fork;
    /**
     * Package name of the generated client classes
     * @parameter
     */
    String packageName;
    /**
     * Path to the catalog file
     * @parameter
     */
    String catalog;
    /**
     * Binding file
     * @parameter
     */
    String binding;
    /**
     * @parameter
     */
    String wsdl;
    /**
     * Overrides the WSDL location used by the generated client
     * @parameter
     */
    String wsdlLocation;
    /**
     * @parameter
     */
    XmlCatalog xmlCatalog;
    /**
     * @parameter
     */
    boolean verbose;
    /**
     * File containing user authentication info needed to access the
     * WSDL doc.
     * @parameter
     */
    String xauthfile;
    /**
     * @parameter
     */
    JMSTransportClient jmstransportclient;
    /**
     * @parameter
     */
    org.apache.tools.ant.types.FileSet produce;
    /**
     * @parameter
     */
    boolean includeAntRuntime;
    /**
     * @parameter
     */
    boolean includeJavaRuntime;
    
    /**
     * Adds to the produces list, which is the only source setProduces reads.
     */
    public void addProduce(FileSet produce) {
        produces.add(produce);
    }
    
    /**
     * @parameter
     */
    protected ArrayList<FileSet> produces = new ArrayList<FileSet>();
    
    /**
     * Bindings added here feed both setBindings and createTask; duplicates are kept and each
     * becomes its own entry.
     */
    public void addBinding(String binding) {
        bindings.add(binding);
    }
    
    /**
     * @parameter
     */
    protected ArrayList<String> bindings = new ArrayList<String>();

    /**
     * The finally block restores the class path whether generation succeeds or fails. Catching
     * Throwable also wraps errors such as a missing class into a MojoFailureException, with the
     * cause's message in the text.
     */
    public void execute() throws MojoExecutionException, MojoFailureException {

        // Must run before modJavaClasspath, which builds on the saved value, and before the
        // finally block, which restores it.
        saveOriginalJavaCp();
        try {
            modJavaClasspath();
            createClientGen().execute();
        } catch (Throwable e) {
            throw new MojoFailureException("ws-clientgen goal failed: " + e.getMessage(), e);
        } finally {
            restoreOriginalJavaCp();
        }
    }
    
    /**
     * Each setter acts on the same ClientGen; setOptions runs last and builds the Options object
     * from the remaining fields.
     */
    private void initClientGen(ClientGen<Options> clientGen) {
        MavenLogger mavenLog = new MavenLogger(getLog());
        clientGen.setLogger(mavenLog);
        clientGen.setWsdl(wsdl);
        setPackageName(clientGen);
        setDestDir(clientGen);
        setBindings(clientGen);
        setOptions(clientGen);
    }

    private void setOptions(ClientGen<Options> clientGen) {
        Options jaxwsOptions = new Options();
        populateWsOptions(jaxwsOptions);
        clientGen.setOptions(jaxwsOptions);
    }

    /**
     * Booleans are copied as they are, false when not configured. debugLevel and wsdlLocation are
     * passed even when null, while xauthfile and catalog become Files only when non-empty.
     */
    private void populateWsOptions(Options jaxwsOptions) {
        setTransportClient(jaxwsOptions);
        setDepends(jaxwsOptions);
        setProduces(jaxwsOptions);
        jaxwsOptions.setGenRuntimeCatalog(genRuntimeCatalog);
        jaxwsOptions.setWsdllocationOverride(wsdlLocation);
        jaxwsOptions.setCopyWsdl(copyWsdl);
        jaxwsOptions.setDebug(debug);
        jaxwsOptions.setDebugLevel(debugLevel);
        jaxwsOptions.setFailonerror(failOnError);
        jaxwsOptions.setVerbose(verbose);
        jaxwsOptions.setFork(fork);
        if (isSet(xauthfile)) {
            jaxwsOptions.setXauthfile(new File(xauthfile));
        }
        jaxwsOptions.setIncludeantruntime(includeAntRuntime);
        jaxwsOptions.setIncludejavaruntime(includeJavaRuntime);
        if (isSet(catalog)) {
            jaxwsOptions.setCatalog(new File(catalog));
        }
        setXmlCatalog(jaxwsOptions);
    }

    /**
     * Each plugin FileSet becomes an Ant FileSet with srcDir as its base directory and the include
     * and exclude patterns copied; prefix is not carried over. srcDir must be non-null, because
     * new File(null) throws NullPointerException. An empty list adds nothing.
     */
    private void setProduces(Options jaxwsOptions) {
        if (produces!=null && produces.size() > 0) {
            for (FileSet file : produces) {
                org.apache.tools.ant.types.FileSet fs = new org.apache.tools.ant.types.FileSet();
                fs.setDir(new File(file.srcDir));
                fs.setIncludes(file.sourceIncludes);
                fs.setExcludes(file.sourceExcludes);
                jaxwsOptions.addConfiguredProduces(fs);
            }
        }
    }

    /**
     * Only null is skipped here, so an empty package name still reaches the ClientGen, whereas
     * createTask skips it through isSet.
     */
    private void setPackageName(ClientGen<?> clientGen) {
        if (packageName != null) {
            clientGen.setPackageName(packageName);
        }
    }

    /**
     * Set the destination directory
     * @param clientGen ClientGen instance
     */
    private void setDestDir(ClientGen<?> clientGen) {
        if (destDir != null) {
            clientGen.setDestDir(new File(destDir));
        }
    }

    /**
     * Paths become Files in list order; with no bindings, setBindingFiles is never called.
     */
    private void setBindings(ClientGen<?> clientGen) {
        if (bindings != null && bindings.size() > 0) {
            List<File> bindingFiles = new ArrayList<File>();
            for (String bindingPath : bindings) {
                bindingFiles.add(new File(bindingPath));
            }
            clientGen.setBindingFiles(bindingFiles.toArray(new File[0]));
        }
    }

    /**
     * Only the refid is carried over, so the Ant catalog is a reference to a catalog with that id
     * rather than holding entries of its own.
     */
    private void setXmlCatalog(Options jaxwsOptions) {
        if (xmlCatalog != null) {
            org.apache.tools.ant.types.XMLCatalog cat = new org.apache.tools.ant.types.XMLCatalog();
            Reference ref = new Reference();
            ref.setRefId(xmlCatalog.refid);
            cat.setRefid(ref);
            jaxwsOptions.setXmlCatalog(cat);
        }
    }

    /**
     * destinationName has a default from the JMSTransportClient constructor, so this check fails
     * only when no client is configured or the name was set to null.
     */
    private void setTransportClient(Options jaxwsOptions) {
        if (jmstransportclient != null && jmstransportclient.destinationName!=null) {
            jaxwsOptions.setJmsUri(jmstransportclient.toJmsUri());
        }
    }

    /**
     * Each resolved dependency file becomes its own single-file Ant FileSet in the depends option,
     * in the order buildDependencyFiles returns them.
     */
    private void setDepends(Options jaxwsOptions) {
        MojoClasspathBuilder mojoClasspathBuilder = new MojoClasspathBuilder();
        Collection<File> dependencyFiles = mojoClasspathBuilder.buildDependencyFiles(project.getArtifacts());
        for (File f : dependencyFiles) {
            org.apache.tools.ant.types.FileSet fset = new org.apache.tools.ant.types.FileSet();
            fset.setFile(f);
            jaxwsOptions.addConfiguredDepends(fset);
        }
    }

    /**
     * Always requests a JAX-WS generator; a WsBuildException from the factory reaches execute,
     * which wraps it.
     */
    public ClientGen<Options> createClientGen() throws WsBuildException  {
        ClientGen<Options> clientGen = ClientGenFactory.newInstance(WebServiceType.JAXWS);
        initClientGen(clientGen);
        return clientGen;
    }

    /**
     * Bindings become single-file FileSets, the type is fixed to JAXWS, and the package and
     * catalog are applied only when set. Jws.toJwsModule calls this once per nested clientgen and
     * does not keep the returned task.
     */
    @SuppressWarnings("deprecation")
    public ClientGenFacadeTask createTask(SingleJwsModule jmod) throws WsBuildException {
        ClientGenFacadeTask task = jmod.createClientGen();
        for (String b:bindings) {
            org.apache.tools.ant.types.FileSet bset = new org.apache.tools.ant.types.FileSet();
            bset.setFile(new File(b));
            task.addBinding(bset);
        }
        task.setWsdl(wsdl);
        task.setWsdlLocation(wsdlLocation);
        task.setCopyWsdl(copyWsdl);
        task.setType("JAXWS");
        if (isSet(packageName)) {
            task.setPackageName(packageName);
        }
        if (xmlCatalog != null) {
            org.apache.tools.ant.types.XMLCatalog antCat = new org.apache.tools.ant.types.XMLCatalog();
            Reference ref = new Reference();
            ref.setRefId(xmlCatalog.refid);
            antCat.setRefid(ref);
            task.addConfiguredXmlCatalog(antCat);
        }
        return task;
    }

}
