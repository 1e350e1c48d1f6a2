package weblogic.wsee.tools.clientgen;

import weblogic.wsee.WebServiceType;

/** Stand-in for the server's client generator factory. */
public class ClientGenFactory {

    public static <T> ClientGen<T> newInstance(WebServiceType type) {
        return new ClientGen<T>(type);
    }
}
