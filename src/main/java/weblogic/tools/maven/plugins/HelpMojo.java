/*
 * Help goal whose execute prints a fixed, alphabetical list of goal names to standard output, one
 * per line.
 */
package weblogic.tools.maven.plugins;

/**
 * Prints the goals of this plugin.
 * @goal help
 */
public class HelpMojo extends BaseMojo {
	
	/**
      Detail
     *
     * @parameter expression="${help.detail}" default-value="false"
    */

    boolean detail;

	/**
	 * The list is written out by hand, so a goal that is added or removed must be edited here too;
	 * System.out is used rather than getLog(), so no log-level prefix appears.
	 */
	public void execute(){
		System.out.println("The following are the goals available currently in Maven");
		System.out.println("appc");
		System.out.println("create-domain");
		System.out.println("deploy");
		System.out.println("distribute-app");
		System.out.println("help");
		System.out.println("install");
		System.out.println("list-apps");
		System.out.println("redeploy");
		System.out.println("start-app");
		System.out.println("start-server");
		System.out.println("stop-app");
		System.out.println("stop-server");
		System.out.println("undeploy");
		System.out.println("uninstall");
		System.out.println("update-app");
		System.out.println("version");
		System.out.println("wlst");
		System.out.println("ws-clientgen");
		System.out.println("ws-jwsc");
		System.out.println("ws-wsdlc");
	}
}
