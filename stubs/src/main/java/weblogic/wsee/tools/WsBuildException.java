package weblogic.wsee.tools;

/** Stand-in for the server's web-service build failure. */
public class WsBuildException extends Exception {
    public WsBuildException(String message) {
        super(message);
    }
}
