package weblogic.wsee.tools.anttasks;

import java.io.File;

import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;

import standin.Kept;

/**
 * Stand-in for the server's WSDL compiler task: it generates nothing. It keeps what it is handed
 * and logs it when executed.
 */
public class WsdlcTask extends Task {
    public final Kept kept = new Kept("WsdlcTask");

    public void addBinding(FileSet binding) {
        kept.add("bindings", Kept.describe(binding));
    }

    public void setSrcWsdl(String srcWsdl) {
        kept.set("srcWsdl", srcWsdl);
    }

    public void setNowarn(boolean nowarn) {
        kept.set("nowarn", nowarn);
    }

    public void setClasspath(Path classpath) {
        kept.set("classpath", classpath);
    }

    public void setCatalog(File catalog) {
        kept.set("catalog", catalog);
    }

    public void setDebugLevel(String debugLevel) {
        kept.set("debugLevel", debugLevel);
    }

    public void setDestImplDir(File destImplDir) {
        kept.set("destImplDir", destImplDir);
    }

    public void setDestJavadocDir(File destJavadocDir) {
        kept.set("destJavadocDir", destJavadocDir);
    }

    public void setDestJwsDir(File destJwsDir) {
        kept.set("destJwsDir", destJwsDir);
    }

    public void setPackageName(String packageName) {
        kept.set("packageName", packageName);
    }

    public void setSrcPortName(String srcPortName) {
        kept.set("srcPortName", srcPortName);
    }

    public void setSrcServiceName(String srcServiceName) {
        kept.set("srcServiceName", srcServiceName);
    }

    public void setDebug(boolean debug) {
        kept.set("debug", debug);
    }

    public void setExplode(boolean explode) {
        kept.set("explode", explode);
    }

    public void setFailonerror(boolean failonerror) {
        kept.set("failonerror", failonerror);
    }

    public void setFork(boolean fork) {
        kept.set("fork", fork);
    }

    public void setIncludeantruntime(boolean includeantruntime) {
        kept.set("includeantruntime", includeantruntime);
    }

    public void setIncludejavaruntime(boolean includejavaruntime) {
        kept.set("includejavaruntime", includejavaruntime);
    }

    public void setOptimize(boolean optimize) {
        kept.set("optimize", optimize);
    }

    public void setVerbose(boolean verbose) {
        kept.set("verbose", verbose);
    }
    /**
     * Only logs what was kept: fork, failonerror and the output directories are stored but change
     * nothing here, unlike the server's wsdlc task, which uses them when it runs.
     */
    @Override
    public void execute() {
        log("stand-in " + kept);
    }
}
