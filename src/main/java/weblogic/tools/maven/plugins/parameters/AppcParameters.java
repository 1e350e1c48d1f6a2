/*
 * Collects the appc goal's settings and turns them into the argument array for weblogic.appc. Each
 * setter stores its value under the flag name in an insertion-ordered map, except the classpath
 * and the source, which are kept apart because constructArgs places them specially. constructArgs
 * walks the map and emits a bare flag for each true boolean and a flag-value pair for each other
 * set value. It then merges the configured classpath with the resolved artifacts' files through
 * MojoClasspathBuilder and appends the source last. When verbose is true it logs the line through
 * FlagPrinter. Setters may be called in any order and any number of times before constructArgs.
 */
package weblogic.tools.maven.plugins.parameters;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.maven.artifact.Artifact;
import org.apache.maven.plugin.logging.Log;

/**
 * The settings of the appc goal, turned into the command line of weblogic.appc.
 */
public class AppcParameters extends Parameters {

    /**
     * Each setting under its flag name, in the order the goal sets them.
     */
    private final Map<String, Object> settings = new LinkedHashMap<String, Object>();
    /**
     * Kept out of settings so that it is appended last and bare, with no flag in front of it.
     */
    private String source;
    /**
     * The user's own classpath. It is kept out of settings because constructArgs puts it before
     * the artifacts' classpath under one -classpath flag.
     */
    private String classpath;
    private final MojoClasspathBuilder classpathBuilder;
    private final FlagPrinter flagPrinter;

    /**
     * The log goes to the base class, where constructArgs uses it for the verbose line.
     */
    public AppcParameters(Log log, MojoClasspathBuilder classpathBuilder, FlagPrinter flagPrinter) {
        super(log);
        this.classpathBuilder = classpathBuilder;
        this.flagPrinter = flagPrinter;
    }

    public void setAltappdd(String altappdd) {
        // Putting an existing key again keeps its first position in the LinkedHashMap, so calling
        // a setter twice changes the value but not where its flag appears.
        settings.put("altappdd", altappdd);
    }

    public void setAltwlsappdd(String altwlsappdd) {
        settings.put("altwlsappdd", altwlsappdd);
    }

    public void setBasicClientJar(boolean basicClientJar) {
        // Booleans are stored even when false. constructArgs drops false, so false and never-set
        // give the same line.
        settings.put("basicClientJar", basicClientJar);
    }

    public void setClasspath(String classpath) {
        this.classpath = classpath;
    }

    public void setClientJarOutputDir(String clientJarOutputDir) {
        settings.put("clientJarOutputDir", clientJarOutputDir);
    }

    public void setCommentary(boolean commentary) {
        settings.put("commentary", commentary);
    }

    public void setCompiler(String compiler) {
        settings.put("compiler", compiler);
    }

    public void setCompilerClass(String compilerClass) {
        settings.put("compilerClass", compilerClass);
    }

    public void setContinueCompilation(boolean continueCompilation) {
        settings.put("continueCompilation", continueCompilation);
    }

    public void setDebug(boolean debug) {
        settings.put("debug", debug);
    }

    public void setDeprecation(boolean deprecation) {
        settings.put("deprecation", deprecation);
    }

    public void setDestdir(String destdir) {
        settings.put("destdir", destdir);
    }

    public void setEnableHotCodeGen(boolean enableHotCodeGen) {
        settings.put("enableHotCodeGen", enableHotCodeGen);
    }

    public void setForceGeneration(boolean forceGeneration) {
        settings.put("forceGeneration", forceGeneration);
    }

    public void setIdl(boolean idl) {
        settings.put("idl", idl);
    }

    public void setIdlDirectory(String idlDirectory) {
        settings.put("idlDirectory", idlDirectory);
    }

    public void setIdlFactories(boolean idlFactories) {
        settings.put("idlFactories", idlFactories);
    }

    public void setIdlMethodSignatures(String idlMethodSignatures) {
        settings.put("idlMethodSignatures", idlMethodSignatures);
    }

    public void setIdlNoAbstractInterfaces(boolean idlNoAbstractInterfaces) {
        settings.put("idlNoAbstractInterfaces", idlNoAbstractInterfaces);
    }

    public void setIdlNoValueTypes(boolean idlNoValueTypes) {
        settings.put("idlNoValueTypes", idlNoValueTypes);
    }

    public void setIdlOrbix(boolean idlOrbix) {
        settings.put("idlOrbix", idlOrbix);
    }

    public void setIdlOverwrite(boolean idlOverwrite) {
        settings.put("idlOverwrite", idlOverwrite);
    }

    public void setIdlVerbose(boolean idlVerbose) {
        settings.put("idlVerbose", idlVerbose);
    }

    public void setIdlVisibroker(boolean idlVisibroker) {
        settings.put("idlVisibroker", idlVisibroker);
    }

    public void setIgnorePlanValidation(boolean ignorePlanValidation) {
        settings.put("ignorePlanValidation", ignorePlanValidation);
    }

    public void setIiop(boolean iiop) {
        settings.put("iiop", iiop);
    }

    public void setIiopDirectory(String iiopDirectory) {
        settings.put("iiopDirectory", iiopDirectory);
    }

    public void setKeepgenerated(boolean keepgenerated) {
        settings.put("keepgenerated", keepgenerated);
    }

    public void setLibraries(String libraries) {
        settings.put("libraries", libraries);
    }

    public void setLibrarydir(String librarydir) {
        settings.put("librarydir", librarydir);
    }

    public void setLineNumbers(boolean lineNumbers) {
        settings.put("lineNumbers", lineNumbers);
    }

    public void setManifest(File manifest) {
        // Stored as a File and printed with toString, so the path goes through as given: for
        // example, MANIFEST.MF stays relative.
        settings.put("manifest", manifest);
    }

    public void setMaxfiles(Integer maxfiles) {
        // A null Integer leaves -maxfiles out, while 5 becomes -maxfiles followed by 5.
        settings.put("maxfiles", maxfiles);
    }

    public void setNoexit(boolean noexit) {
        settings.put("noexit", noexit);
    }

    public void setNormi(boolean normi) {
        settings.put("normi", normi);
    }

    public void setNowarn(boolean nowarn) {
        settings.put("nowarn", nowarn);
    }

    public void setNowrite(boolean nowrite) {
        settings.put("nowrite", nowrite);
    }

    public void setOptimize(boolean optimize) {
        settings.put("optimize", optimize);
    }

    public void setOutput(String output) {
        settings.put("output", output);
    }

    public void setPlan(String plan) {
        settings.put("plan", plan);
    }

    public void setQuiet(boolean quiet) {
        settings.put("quiet", quiet);
    }

    public void setRuntimeFlags(String runtimeFlags) {
        settings.put("runtimeFlags", runtimeFlags);
    }

    public void setServerClasspath(String serverClasspath) {
        settings.put("serverClasspath", serverClasspath);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceVersion(String sourceVersion) {
        settings.put("sourceVersion", sourceVersion);
    }

    public void setTargetVersion(String targetVersion) {
        settings.put("targetVersion", targetVersion);
    }

    public void setVerbose(boolean verbose) {
        settings.put("verbose", verbose);
    }

    public void setVerboseJavac(boolean verboseJavac) {
        settings.put("verboseJavac", verboseJavac);
    }

    public void setWriteInferredDescriptors(boolean writeInferredDescriptors) {
        settings.put("writeInferredDescriptors", writeInferredDescriptors);
    }

    public String getSource() {
        return source;
    }

    /**
     * Each true boolean becomes its flag and each set value its flag and value; the configured
     * classpath followed by the artifacts is the classpath and the source comes last. The line is logged when verbose is set.
     */
    public String[] constructArgs(Set<Artifact> artifacts) {
        // Flags come first in map order, then -classpath, then the source; weblogic.appc sees the
        // arguments in this array order.
        List<String> args = new ArrayList<String>();
        for (Map.Entry<String, Object> setting : settings.entrySet()) {
            Object value = setting.getValue();
            // Only a true Boolean yields a bare flag: a true debug gives -debug.
            if (Boolean.TRUE.equals(value)) {
                args.add("-" + setting.getKey());
            } else if (value != null && !(value instanceof Boolean) && !"".equals(value)) {
                // Reached for Strings, Files and Integers that are non-null and not the empty
                // string. False Booleans fall through both branches and add nothing.
                args.add("-" + setting.getKey());
                args.add(value.toString());
            }
        }
        // This is empty when no artifact has a file, and isSet treats that as unset.
        String classpath = classpathBuilder.buildClasspath(artifacts);
        if (isSet(this.classpath)) {
            // Example: classpath extra.jar with artifacts /p/lib-a.jar and /p/lib-b.jar gives
            // extra.jar:/p/lib-a.jar:/p/lib-b.jar on Unix. With no artifact files it is just
            // extra.jar.
            classpath = isSet(classpath) ? this.classpath + File.pathSeparator + classpath : this.classpath;
        }
        // When neither the configured classpath nor the artifacts give anything, -classpath is
        // left out entirely rather than passed an empty value.
        if (isSet(classpath)) {
            args.add("-classpath");
            args.add(classpath);
        }
        if (isSet(source)) {
            // Appended as stored, with no path change here.
            args.add(source);
        }
        // A verbose that was never set reads as null and counts as off.
        if (Boolean.TRUE.equals(settings.get("verbose"))) {
            // The flags are joined with single spaces and not quoted, so a value holding a space
            // reads as two words in the log even though it is one array element.
            log.info(flagPrinter.flagsToString(args));
        }
        return args.toArray(new String[0]);
    }
}
