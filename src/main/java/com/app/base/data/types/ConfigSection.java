/*
 * Wraps shell commands run through ShellCommands.execute. Each path is passed through
 * ShellCommands.quote before it is joined into the command, and a null path returns false without
 * running anything.
 */
package com.app.base.data.types;

import com.root.shell.ShellCommands;

/**
 * File operations run as root, for files the app cannot reach itself. Each returns whether the
 * command succeeded.
 */
public final class ConfigSection {

	private ConfigSection() {
	}

	public static boolean makeDirs(String dir) {
		// mkdir -p also creates missing parents and succeeds when the folder already exists.
		return dir != null && ShellCommands.execute("mkdir -p " + ShellCommands.quote(dir));
	}

	/** Copies src (a file, or a folder's content given as "folder/.") into the folder dst. */
	public static boolean copyRecursive(String src, String dst) {
		return src != null && dst != null
				&& ShellCommands.execute("cp -rp " + ShellCommands.quote(src) + " " + ShellCommands.quote(dst));
	}

	public static boolean copy(String src, String dst) {
		return src != null && dst != null
				&& ShellCommands.execute("cp " + ShellCommands.quote(src) + " " + ShellCommands.quote(dst));
	}

	public static boolean delete(String path) {
		// rm -rf removes folders recursively without prompting.
		return path != null && ShellCommands.execute("rm -rf " + ShellCommands.quote(path));
	}
}
