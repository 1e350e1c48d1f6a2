/*
 * Checks how the web service goals turn their settings into the ClientGen, JwscTask and WsdlcTask
 * values they build, by reading the text those values print to the RecordingLog after execute().
 * clientGen() and jwsc() give goals a project from TestProjects.withTwoDependencies() and the log;
 * fileSet() and transport() build nested settings. The last test expects both goals to fail on a
 * file set without a directory and still leave java.class.path as it was before the run.
 */
package weblogic.tools.maven.plugins.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.apache.maven.plugin.MojoFailureException;
import org.junit.Test;

import weblogic.tools.maven.plugins.RecordingLog;
import weblogic.tools.maven.plugins.TestProjects;

public class WebServiceGoalsTest {

    /**
     * One log per test instance, so a test that runs goals twice reads both outputs from it.
     */
    private final RecordingLog log = new RecordingLog();

    private static FileSet fileSet(String srcDir, String includes) {
        FileSet fileSet = new FileSet();
        fileSet.srcDir = srcDir;
        fileSet.sourceIncludes = includes;
        return fileSet;
    }

    private static TransportType transport(String type, String serviceUri) {
        TransportType transportType = new TransportType();
        transportType.type = type;
        transportType.serviceUri = serviceUri;
        return transportType;
    }

    private ClientGenMojo clientGen() {
        ClientGenMojo mojo = new ClientGenMojo();
        mojo.project = TestProjects.withTwoDependencies();
        mojo.wsdl = "hello.wsdl";
        mojo.setLog(log);
        return mojo;
    }

    private JwscMojo jwsc() {
        JwscMojo mojo = new JwscMojo();
        mojo.project = TestProjects.withTwoDependencies();
        mojo.srcDir = "src/main/jws";
        mojo.destDir = "target/jws";
        mojo.setLog(log);
        return mojo;
    }

    @Test
    public void wsClientgen_handsItsSettingsToClientGen() throws Exception {
        ClientGenMojo mojo = clientGen();
        mojo.packageName = "com.example";
        mojo.destDir = "target/client";
        mojo.addBinding("binding.xml");
        mojo.addProduce(fileSet("src", "**/*.java"));
        mojo.jmstransportclient = new JMSTransportClient();
        mojo.jmstransportclient.jndiUrl = "t3://localhost:7001";
        mojo.jmstransportclient.jndiInitialContextFactory = "com.example.Factory";
        mojo.xmlCatalog = new XmlCatalog();
        mojo.xmlCatalog.refid = "catalog1";
        mojo.execute();
        String out = log.text();
        // Passing out as the message shows the whole log if the check fails. destDir appears as
        // the relative File, not made absolute.
        assertTrue(out, out.contains("stand-in ClientGen JAXWS{wsdl=hello.wsdl, packageName=com.example, destDir="
                + new File("target/client") + ", bindingFiles=[binding.xml], options=Options{jmsUri=JmsUri{"));
        // The test never sets a destination name, so this value comes from the goal.
        assertTrue(out.contains("destinationName=com.oracle.webservices.jms.RequestQueue"));
        assertTrue(out.contains("jndiInitialContextFactory=com.example.Factory"));
        assertTrue(out.contains("jndiUrl=t3://localhost:7001"));
        // Each project dependency becomes a file set of its folder that includes only its own file
        // name, here lib-a.jar.
        assertTrue(out.contains("depends=[fileset(dir=" + new File("lib-a.jar").getAbsoluteFile().getParent()
                + " includes=[lib-a.jar]"));
        assertTrue(out.contains("produces=[fileset(dir=src includes=[**/*.java]"));
        assertTrue(out.contains("xmlCatalog=refid=catalog1"));
    }

    @Test
    public void wsJwsc_handsJwsAndModulesToJwscTask() throws Exception {
        JwscMojo mojo = jwsc();
        Jws jws = new Jws();
        jws.file = "Hello.java";
        jws.contextPath = "hello";
        jws.transportType = transport("WLJMSTransport", "HelloJms");
        ClientGenMojo nested = new ClientGenMojo();
        nested.wsdl = "other.wsdl";
        nested.xmlCatalog = new XmlCatalog();
        nested.xmlCatalog.refid = "catalog1";
        jws.addClientgen(nested);
        mojo.jws = jws;

        Module module = new Module();
        module.name = "services";
        Jws inModule = new Jws();
        inModule.file = "Other.java";
        module.addJws(inModule);
        module.addFileSet(fileSet("src/main/jws", "*.java"));
        // For a zip file set, srcDir names the archive, printed as src=lib.zip.
        module.zipfileset = fileSet("lib.zip", null);
        module.zipfileset.prefix = "lib";
        // Only pom.xml is expected among the descriptors; missing.xml is left out of the result.
        module.descriptor = "pom.xml, missing.xml";
        ClientGenMojo moduleClient = new ClientGenMojo();
        moduleClient.wsdl = "module.wsdl";
        module.addClientgen(moduleClient);
        mojo.module = module;

        mojo.execute();
        String out = log.text();
        // The module's ClientGen gets a depends file set although none was set on it.
        assertTrue(out.contains("stand-in ClientGen JAXWS{wsdl=module.wsdl, options=Options{depends=[fileset("));
        assertTrue(out.contains("stand-in JwscTask{applicationXml=null, classpath=" + TestProjects.CLASSPATH));
        // srcDir becomes an absolute sourcepath.
        assertTrue(out.contains("sourcepath=" + new File("src/main/jws").getAbsolutePath()));
        // The single WLJMSTransport transportType yields one SoapJmsPort carrying its serviceUri;
        // the nested clientgen keeps its xmlCatalog refid.
        assertTrue(out.contains("jws=[SingleJwsModule{file=Hello.java, type=JAXWS, generateWsdl=false, explode=false, "
                + "wsdlOnly=false, clientgens=[ClientGen{wsdl=other.wsdl, wsdlLocation=null, copyWsdl=false, "
                + "type=JAXWS, xmlCatalog=refid=catalog1}], contextPath=hello, "
                + "jmstransportservices=[SoapJmsPort{portName=null, contextPath=null, serviceUri=HelloJms}]}], "));
        assertTrue(out.contains("modules=[MultipleJwsModule{jws=[SingleJwsModule{file=Other.java, type=JAXWS, "
                + "generateWsdl=false, explode=false, wsdlOnly=false}], "
                + "fileSets=[fileset(dir=src/main/jws includes=[*.java] excludes=null)], "
                + "zipFileSets=[fileset(src=lib.zip prefix=lib includes=null excludes=null)], "
                + "descriptors=[descriptor(pom.xml)], name=services, ejbWsInWar=false, explode=false}]"));
    }

    @Test
    public void wsWsdlc_handsSrcWsdlBindingsAndOptionsToWsdlcTask() throws Exception {
        WsdlcMojo mojo = new WsdlcMojo();
        mojo.project = TestProjects.withTwoDependencies();
        mojo.setLog(log);
        mojo.srcWsdl = "hello.wsdl";
        mojo.addBinding("binding.xml");
        mojo.packageName = "com.example";
        mojo.destJwsDir = "target/jws";
        mojo.failOnError = true;
        mojo.execute();
        assertTrue(log.text().contains("stand-in WsdlcTask{nowarn=false, classpath=" + TestProjects.CLASSPATH
                + ", bindings=[fileset(dir=null includes=[binding.xml] excludes=null)], destJwsDir="
                + new File("target/jws") + ", packageName=com.example, srcWsdl=hello.wsdl, debug=false, "
                + "explode=false, failonerror=true,"));
        // The project's name must come through the run unchanged.
        assertEquals("empty-project", mojo.project.getName());
    }

    @Test
    public void wsJwsc_createsJmsServicesOnlyForWlJmsTransports() throws Exception {
        JwscMojo mojo = jwsc();
        Jws jws = new Jws();
        jws.file = "Hello.java";
        // A transport type with no type set, so the added list decides which JMS ports are made.
        jws.transportType = new TransportType();
        jws.addTransportType(transport("WLJMSTransport", "first"));
        jws.addTransportType(transport("WLHttpTransport", "http"));
        jws.addTransportType(transport("WLJMSTransport", "second"));
        mojo.jws = jws;
        mojo.execute();
        String out = log.text();
        // Only the two WLJMSTransport entries become SoapJmsPorts, in the order they were added;
        // the HTTP one is dropped.
        assertTrue(out.contains("serviceUri=first}, SoapJmsPort{portName=null, contextPath=null, serviceUri=second}]"));
        assertFalse(out.contains("serviceUri=http"));

        // The same jws, still holding the three added transports, now gets an HTTP transportType;
        // the fresh goal writes to the same log.
        jws.transportType = transport("WLHttpTransport", "single");
        mojo = jwsc();
        mojo.jws = jws;
        mojo.execute();
        assertFalse(log.text().contains("serviceUri=single"));
        // endsWith looks at the second run's output, which must end with the jws entry and no
        // jmstransportservices list at all.
        assertTrue(log.text().endsWith("wsdlOnly=false}]}"));
    }

    @Test
    public void wsClientgenAndJwsc_restoreTheClasspathAfterAFailingRun() throws Exception {
        String classpath = System.getProperty("java.class.path");
        ClientGenMojo mojo = clientGen();
        // A file set with no srcDir makes the run fail.
        mojo.addProduce(fileSet(null, "*.java"));
        try {
            mojo.execute();
            fail("the goal did not fail");
        } catch (MojoFailureException e) {
            assertTrue(e.getMessage().startsWith("ws-clientgen goal failed"));
        }
        // java.class.path must equal its earlier value even though the run failed.
        assertEquals(classpath, System.getProperty("java.class.path"));

        JwscMojo jwsc = jwsc();
        jwsc.module = new Module();
        jwsc.module.addFileSet(fileSet(null, "*.java"));
        try {
            jwsc.execute();
            fail("the goal did not fail");
        } catch (MojoFailureException e) {
            // Here the message ends with an empty detail after the colon.
            assertEquals("ws-jwsc goal failed: ", e.getMessage());
        }
        assertEquals(classpath, System.getProperty("java.class.path"));
    }
}
