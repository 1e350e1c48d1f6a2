package weblogic;

import java.util.Arrays;

/**
 * Stand-in for the server's deployment tool: it reaches no server. It keeps the command line it is
 * handed and prints it.
 */
public class Deployer {
    public static String[] lastArgs;

    public static void mainWithExceptions(String[] args) throws Exception {
        lastArgs = args;
        System.out.println("weblogic.Deployer stand-in: " + Arrays.asList(args));
    }
}
