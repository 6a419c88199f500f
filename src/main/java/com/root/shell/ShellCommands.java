/*
 * Runs shell commands as root and turns their output into results. run drives the process and
 * collects the text and the exit code, and execute keeps only success. The pm helpers also read
 * pm's printed text before reporting success. Every command is a single string, so any path put
 * into it must go through quote first.
 */
package com.root.shell;

import com.app.base.data.types.PreferenceMode;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs commands as root through "su -c <command>" and reads their answers. The su binary is the
 * one that the system property root.shell.su names ("su" on the PATH when unset). When the
 * property root.shell.state is set, it is passed to the command as DEVICE_STATE, the state folder
 * of the stand-in device under stubs/device.
 */
public final class ShellCommands {

    /**
     * Both properties are read again on every run, so a change applies to the next command.
     */
    public static final String SU_PROPERTY = "root.shell.su";
    public static final String STATE_PROPERTY = "root.shell.state";

    /** Exit code reported when su itself could not be started. */
    static final int NOT_STARTED = -1;

    private ShellCommands() {
    }

    /** What a command printed (stdout and stderr together) and its exit code. */
    public static final class Result {
        /**
         * NOT_STARTED when su could not be run or the wait was interrupted, so isSuccess is then
         * false.
         */
        public final int exitCode;
        public final String output;

        Result(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }

        public boolean isSuccess() {
            return exitCode == 0;
        }
    }

    public static Result run(String command) {
        StringBuilder output = new StringBuilder();
        try {
            // The whole command is one argument after -c, and su's shell parses it; this is why
            // callers quote every path inside it.
            ProcessBuilder builder = new ProcessBuilder(System.getProperty(SU_PROPERTY, "su"), "-c", command);
            // Merging stderr into stdout leaves one stream to drain, and error messages also end
            // up in output, where applyMode and setEnabled search it.
            builder.redirectErrorStream(true);
            String state = System.getProperty(STATE_PROPERTY);
            if (state != null) {
                builder.environment().put("DEVICE_STATE", state);
            }
            Process process = builder.start();
            // Closing stdin gives a command that reads input an immediate end of input instead of
            // a wait.
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                // All output is read before waitFor, so a command that prints more than the pipe
                // holds cannot block while this thread waits for it to exit.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    output.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            return new Result(process.waitFor(), output.toString());
        } catch (IOException e) {
            // An IOException, for example when the su binary cannot be started, leads to the
            // NOT_STARTED result below.
            Logger.debug(null, ErrorInfo.describeError(e));
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that a caller's loop still sees it.
            Thread.currentThread().interrupt();
        }
        // Also reached when reading fails after the start; the output read so far is kept.
        return new Result(NOT_STARTED, output.toString());
    }

    public static boolean execute(String command) {
        // Only the exit code counts here; the output is dropped.
        return run(command).isSuccess();
    }

    /** Quotes a path for the shell, so spaces and quotes in it stay one argument. */
    public static String quote(String path) {
        // Example: /sd/it's becomes '/sd/it'\''s'. The embedded quote closes the string, adds an
        // escaped quote and opens the string again.
        return "'" + path.replace("'", "'\\''") + "'";
    }

    /**
     * Reads the device's default install location: pm prints "0[auto]", "1[internal]" or
     * "2[external]", whose number is the ordinal of auto, internalOnly and preferExternal. Any
     * other answer, or a failed command, gives unknown.
     */
    public static PreferenceMode detectMode() {
        Result result = run("pm get-install-location");
        String answer = result.output.trim();
        // Only the first character is read, so 1[internal] gives internalOnly. An empty answer or
        // a failed command skips the switch.
        if (result.isSuccess() && answer.length() > 0) {
            switch (answer.charAt(0)) {
            case '0':
                return PreferenceMode.auto;
            case '1':
                return PreferenceMode.internalOnly;
            case '2':
                return PreferenceMode.preferExternal;
            default:
                break;
            }
        }
        return PreferenceMode.unknown;
    }

    /** Sets the device's default install location; unknown is not a location and sets nothing. */
    public static boolean applyMode(PreferenceMode mode) {
        if (mode == null || mode == PreferenceMode.unknown) {
            return false;
        }
        // The ordinal is the number pm takes, so the enum's first three constants must stay auto,
        // internalOnly and preferExternal in that order.
        Result result = run("pm set-install-location " + mode.ordinal());
        // An exit code of 0 with Error in the text still counts as a failure.
        return result.isSuccess() && !result.output.contains("Error");
    }

    /**
     * Enables or disables a package, or one of its components when component is not null
     * ("pkg/class"). True only when pm reports the requested new state.
     */
    public static boolean setEnabled(String pkg, String component, boolean enable) {
        // Example: package com.x with component com.x.Svc gives com.x/com.x.Svc.
        String name = component == null ? pkg : pkg + "/" + component;
        String state = enable ? "enabled" : "disabled";
        Result result = run("pm " + (enable ? "enable " : "disable ") + quote(name));
        // Disabling, for example, looks for new state: disabled in pm's output.
        return result.isSuccess() && result.output.contains("new state: " + state);
    }
}
