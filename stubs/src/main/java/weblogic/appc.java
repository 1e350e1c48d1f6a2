package weblogic;

import java.util.Arrays;

/**
 * Stand-in for the server's application compiler: it compiles nothing. It keeps the command line
 * it is handed and prints it.
 */
public class appc {
    public static String[] lastArgs;

    public static void main(String[] args) {
        lastArgs = args;
        System.out.println("weblogic.appc stand-in: " + Arrays.asList(args));
    }
}
