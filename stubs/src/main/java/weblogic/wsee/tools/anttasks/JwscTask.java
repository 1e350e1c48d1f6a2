package weblogic.wsee.tools.anttasks;

import java.io.File;

import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;

import standin.Kept;

/**
 * Stand-in for the server's jws compiler task: it compiles nothing. It keeps what it is handed and
 * logs it when executed.
 */
public class JwscTask extends Task {
    public final Kept kept = new Kept("JwscTask");

    public void setApplicationXml(File applicationXml) {
        kept.set("applicationXml", applicationXml);
    }

    public void setClasspath(Path classpath) {
        kept.set("classpath", classpath);
    }

    public void setDebug(boolean debug) {
        kept.set("debug", debug);
    }

    public void setDestEncoding(String destEncoding) {
        kept.set("destEncoding", destEncoding);
    }

    public void setNowarn(boolean nowarn) {
        kept.set("nowarn", nowarn);
    }

    public void setListfiles(boolean listfiles) {
        kept.set("listfiles", listfiles);
    }

    public void setSourcepath(Path sourcepath) {
        kept.set("sourcepath", sourcepath);
    }

    public void setDestdir(File destdir) {
        kept.set("destdir", destdir);
    }

    public void setVerbose(boolean verbose) {
        kept.set("verbose", verbose);
    }

    public void setOptimize(boolean optimize) {
        kept.set("optimize", optimize);
    }

    public void setSrcdir(File srcdir) {
        kept.set("srcdir", srcdir);
    }

    public void setKeepGenerated(boolean keepGenerated) {
        kept.set("keepGenerated", keepGenerated);
    }
    public SingleJwsModule createJws() {
        SingleJwsModule jws = new SingleJwsModule();
        kept.add("jws", jws);
        return jws;
    }

    public MultipleJwsModule createModule() {
        MultipleJwsModule module = new MultipleJwsModule();
        kept.add("modules", module);
        return module;
    }

    /**
     * Only logs what was kept and writes nothing to destdir, whereas the server's jwsc task writes
     * the compiled modules there.
     */
    @Override
    public void execute() {
        log("stand-in " + kept);
    }
}
