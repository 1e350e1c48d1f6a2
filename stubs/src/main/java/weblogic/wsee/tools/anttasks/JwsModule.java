package weblogic.wsee.tools.anttasks;

import java.io.File;

import standin.Kept;

/** Stand-in for the server's jws module declaration: it keeps what it is handed. */
public abstract class JwsModule {
    public final Kept kept = new Kept(getClass().getSimpleName());

    /** Stand-in for a deployment descriptor of a module. */
    public static class Descriptor {
        private File file;

        public void setFile(File file) {
            this.file = file;
        }

        @Override
        public String toString() {
            return "descriptor(" + file + ")";
        }
    }

    public void setExplode(boolean explode) {
        kept.set("explode", explode);
    }

    public void setContextPath(String contextPath) {
        kept.set("contextPath", contextPath);
    }
    @Override
    public String toString() {
        return kept.toString();
    }
}
