package weblogic.tools.maven.plugins.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.Map;

import org.apache.maven.plugin.logging.Log;

/**
 * A utility to handle process creation and handling. Supports timeout
 * and registration of WaitHandler objects for custom wait behavior.
 *
 */
public class ProcessHandler {
    /**
     * Written after each drained line when output goes to a file, so the log uses the platform
     * line ending.
     */
    private static final String CRLF = System.getProperty("line.separator");

    /**
     * Interval at which we poll for completion
     */
    private static final long POLL_INTERVAL = 1000;
    private ProcessBuilder procBuilder;
    private Process process;
    private Log mvnLog;
    private File logFile;
    private Thread drainerThread;
    /**
     * Held in milliseconds. Zero or a negative value means exec waits with no time limit.
     */
    private int timeout = -1;
    private WaitHandler waitHandler;

    /**
     * Creates a new ProcessHandler
     * @param cmd The command line that will be executed
     * @param workingDir The working directory
     */
    public ProcessHandler(String[] cmd, File workingDir) {
        procBuilder = new ProcessBuilder();
        procBuilder.command(cmd);
        procBuilder.directory(workingDir);
        procBuilder.redirectErrorStream(true);
    }

    /**
     * Sets the File to which the stdout/stderr will be logged
     * @param log The file to log to. If null, then the messages
     * will be written to Maven log using INFO level
     */
    public void setStdoutLog(File log) {
        this.logFile = log;
    }

    /**
     * Sets the Maven logger
     * @param log The Maven Log instance
     */
    public void setMavenLog(Log log) {
        this.mvnLog = log;
    }

    /**
     * Sets the timeout that will be applied for waiting on the process wait
     * @param secs timeout in seconds
     */
    public void setTimeoutSecs(int secs) {
        // Converts to milliseconds, e.g. 30 becomes 30000. Zero or a negative value leaves the
        // wait unbounded.
        this.timeout = secs*1000;
    }

    /**
     * Registers the handler to use for waiting on the process
     * @param handler The WaitHandler impl
     */
    public void registerWaitHandler(WaitHandler handler) {
        this.waitHandler = handler;
    }

    /**
     * Removes every inherited variable, so only values set afterwards reach the child. Call this
     * before setEnv or setEnvIfNotSet.
     */
    public void clearEnv() {
        procBuilder.environment().clear();
    }

    /**
     * Sets the environment variable if not already set in the process builder environments
     * @param envName Environment name
     * @param envValue Value
     * @return true if the env was set
     */
    public boolean setEnvIfNotSet(String envName, String envValue) {
        Map<String,String> env = procBuilder.environment();
        // A value already present, inherited from this JVM unless cleared, is kept over the new
        // one.
        if (env.get(envName) != null) {
            // env exists, return
            return false;
        } else {
            procBuilder.environment().put(envName, envValue);
            return true;
        }
    }

    /**
     * Sets the environment variable, overwriting any existing value
     *
     * @param envName Environment name
     * @param envValue Value
     */
    public void setEnv(String envName, String envValue) {
        procBuilder.environment().put(envName, envValue);
    }

    /**
     * Execute the command and wait for the wait handler to indicate completion
     * @throws IOException if there is an error with the execution or waiting
     */
    public void exec() throws IOException {
        // setMavenLog must be called before this, because the log is used without a null check.
        long currTime, elapsedTime;

        if (waitHandler == null) {
            throw new IOException("No wait handler registered");
        }

        // Start a drainer thread
        drainerThread = new Thread(new DrainerThread());
        // Daemon, so a reader blocked on the stream does not keep the JVM alive after exec
        // returns.
        drainerThread.setDaemon(true);

        long beginTime = System.currentTimeMillis();
        mvnLog.info("Process being executed, waiting for completion.");
        // The drainer starts only once the process exists, because it reads that process's stream.
        // stderr is merged into stdout in the constructor, so one reader drains both.
        process = procBuilder.start();
        drainerThread.start();

        // Poll and check for completion
        try {
            // Handler completion is checked before process exit. A handler can therefore end the
            // wait while the process keeps running, and exec then returns without killing it. The
            // timeout is checked after each sleep, so it can be overrun by up to one poll
            // interval.
            while (true) {
                if (waitHandler.isWaitComplete()) {
                    break;
                }

                if (!isRunning()) {
                    // Process exited
                    waitHandler.processExit(process);
                    break;
                }

                // Check if timeout expired
                Thread.sleep(POLL_INTERVAL);
                currTime = System.currentTimeMillis();
                elapsedTime = currTime - beginTime;
                if (timeout <= 0 || elapsedTime <= timeout) {
                    continue;
                }

                mvnLog.error("Timeout elapsed for process");
                // If the handler accepts the timeout (true), exec returns normally and the process
                // is left running. If it returns false, the process is destroyed and exec throws.
                if (!waitHandler.processTimeout(process)) {
                    process.destroy();
                    throw new IOException("Timeout waiting for process");
                } else {
                    break;
                }
            }
        } catch (InterruptedException e) {
            // An interruption is logged, kept on the thread and reported as a failure.
            mvnLog.error("Error on the polling thread", e);
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted waiting for process", e);
        }
    }

    /**
     * Check if the process is running
     * @return true if the process is running, false if exited or was never created
     */
    public boolean isRunning() {
        if (process == null) {
            return false;
        }

        try {
            // exitValue throws IllegalThreadStateException while the process runs, so that
            // exception is the "still running" signal.
            process.exitValue();
            return false;
        } catch(IllegalThreadStateException ise) {
            // Still running
            return true;
        }
    }

    /**
     * Get the process execution status
     * @return the exit code if the process has completed, otherwise throws an exception
     */
    public int getStatusCode() {
        return process.exitValue();
    }

    public void kill() {
        process.destroy();
    }

    public String toString() {
        return "[cmd:"+procBuilder.command()+"]";
    }

    /**
     * A thread to drain the process output (stdout and stderr) and write it into a file
     * or the Maven log
     */
    public class DrainerThread implements Runnable {
        public void run() {
            InputStream is = process.getInputStream();
            // A new FileWriter truncates any existing log file at the start of each run. Both are
            // closed when the output ends or fails.
            try (Writer writer = (logFile == null)?null:new FileWriter(logFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String msg = null;
                do {
                    msg = reader.readLine();
                    if (msg == null) {
                        // EOF
                        break;
                    }

                    if (writer != null) {
                        writer.write(msg);
                        writer.write(CRLF);
                        // Flushing every line keeps the file current while the process is still
                        // running.
                        writer.flush();
                    } else {
                        mvnLog.info("[exec] "+msg);
                    }
                } while(true);
            } catch(Exception e) {
                mvnLog.error(e);
            }
        }
    }

    /**
     * Interface to implement for waiting on a process
     */
    public interface WaitHandler {
        /**
         * Polled about once a second. processTimeout returns true to stop waiting without error.
         * processExit is called when the process ends before the wait completes.
         */
        public boolean isWaitComplete();
        public boolean processTimeout(Process proc);
        public void processExit(Process proc);
    }
}
