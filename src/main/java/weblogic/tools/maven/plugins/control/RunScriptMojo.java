package weblogic.tools.maven.plugins.control;

import weblogic.tools.maven.plugins.BaseMojo;

/**
 * Base for goals that run a script of the server through the platform's shell.
 */
public abstract class RunScriptMojo extends BaseMojo {

    /**
     * The shell and its run-a-command flag: "sh -c", or "cmd /c" on Windows.
     */
    public static String[] getShellInterpretorCmd() {
        if (OS_WIN) {
            return new String[] { "cmd", "/c" };
        }
        return new String[] { "sh", "-c" };
    }

    /**
     * Gives a command the platform's file separators, as fixPath does, without resolving it.
     */
    protected String transformString(String command) {
        return OS_WIN ? command.replace('/', '\\') : command;
    }
}
