/*
 * Runs a command string through sh -c, starts StreamDrainer readers on stdout and stderr, then
 * blocks until the process exits and returns its exit code, or -1 if starting or waiting fails.
 */
package com.selritec.cleaner.clean.common.util;

/**
 * Runs a shell command and waits for it, draining its output.
 */
public final class CommandUtil {

    public static int execute(String command) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            // Both pipes are read while waitFor blocks; if a child filled an unread pipe it would
            // stall, and waitFor would not return.
            new StreamDrainer(process.getInputStream(), "stdout").start();
            new StreamDrainer(process.getErrorStream(), "stderr").start();
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
