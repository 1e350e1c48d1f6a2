package weblogic.wsee;

/** Stand-in for the server's web-service type. */
public enum WebServiceType {
    JAXWS
}
