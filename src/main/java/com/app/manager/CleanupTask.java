/*
 * run first reads the package list and builds a set of canonical apk and odex paths from it. It
 * then lists the module folder and, as root, removes each file whose canonical path is not in that
 * set. Both sides go through canonicalPath, so a linked apk and the module file it leads to
 * compare equal. Cancellation is checked before each module, so removals already made stay made.
 */
package com.app.manager;

import com.a.c.a.thread.ControlledThread;
import com.root.shell.ShellCommands;
import com.storage.util.MessageHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Cleans the moved modules on the SD partition: a module that no installed package's apk or odex
 * leads to any more (its app was uninstalled or brought back) is removed as root. The install
 * record is "pm list packages -f". Reports as message "option", arg1 1 when every removal worked
 * (arg2 the count removed), or as message 3 when the install record cannot be read.
 */
final class CleanupTask extends ControlledThread {

	final MessageHandler handler;
	final int option;

	CleanupTask( final MessageHandler handler, final int option ) {

		this.handler = handler;
		this.option = option;
	}

	@Override
	public final void run() {

		final ShellCommands.Result record = ShellCommands.run("pm list packages -f");
		if( !record.isSuccess() ) {

			AppOperations.resetCleanThread();
			this.handler.dispatch(3, 0, 0, null);
			return;
		}
		// Lines read "package:<apk>=<package>"; a linked apk leads into the module folder.
		final Set<String> used = new HashSet<String>();
		for( final String line : record.output.split("\n") ) {

			// lastIndexOf keeps any = inside the apk path; lines without the prefix or an = past
			// the first character are skipped.
			final int end = line.lastIndexOf('=');
			if( line.startsWith("package:") && end > 0 ) {

				final String apk = line.substring("package:".length(), end);
				used.add(canonicalPath(apk));
				// Example: /data/app/x-1.apk also marks /data/app/x-1.odex; replace swaps every
				// ".apk" in the path.
				used.add(canonicalPath(apk.replace(".apk", ".odex")));
			}
		}
		boolean done = true;
		int removed = 0;
		// listFiles gives null when the folder is missing or unreadable; the loop then runs zero
		// times and reports success with 0 removed.
		final File[] modules = new File(AppConstants.getStoragePath(), AppConstants.getModuleFolder()).listFiles();
		for( int i = 0; modules != null && i < modules.length; i++ ) {

			// A cancelled clean-up reports nothing: its progress dialog is already gone.
			if( this.getController().isCancelled() ) {

				return;
			}
			if( !used.contains(canonicalPath(modules[i].getPath())) ) {

				if( ShellCommands.execute("rm -f " + ShellCommands.quote(modules[i].getPath())) ) {

					removed++;
				} else {

					// A failed removal doesn't stop the loop; the remaining modules are still
					// tried, and arg2 counts only the ones that worked.
					done = false;
				}
			}
		}
		// The clean slot is reset on this path and on the failure path above, never after a
		// cancellation.
		AppOperations.resetCleanThread();
		this.handler.dispatch(this.option, done ? 1 : 0, removed, null);
	}

	/**
	 * Falls back to the absolute path when resolution throws, so the lookup still compares plain
	 * paths.
	 */
	private static String canonicalPath( final String path ) {

		try {

			return new File(path).getCanonicalPath();
		} catch( final IOException e ) {

			return new File(path).getAbsolutePath();
		}
	}
}
