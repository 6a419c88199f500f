/*
 * run first builds the script text and the target file name, then checks for cancellation, and
 * only then writes the file in one root shell command. After the write it resets the set-up slot
 * in AppOperations and dispatches the result. A cancelled run does neither of these.
 */
package com.app.manager;

import com.a.c.a.file.FileSystemType;
import com.a.c.a.thread.ControlledThread;
import com.common.core.util.storage.VolumeEntry;
import com.root.shell.ShellCommands;
import com.storage.util.MessageHandler;

/**
 * Sets up the SD card partition: writes, as root, a boot script that mounts the chosen partition
 * with the chosen file system at the storage path, so the partition is there after the reboot
 * that the result dialog offers. Reports as message "option", arg1 1 on success and 0 on failure.
 */
final class BackupTask extends ControlledThread {

	/** The system property that names another folder for the boot scripts. */
	static final String SCRIPT_FOLDER_PROPERTY = "root.shell.initd";
	static final String SCRIPT_NAME = "11sdext";

	final MessageHandler handler;
	final String target;
	final VolumeEntry volume;
	final int option;

	BackupTask( final MessageHandler handler, final String target, final VolumeEntry volume, final int option ) {

		this.handler = handler;
		this.target = target;
		this.volume = volume;
		this.option = option;
	}

	@Override
	public final void run() {

		// "auto" leaves the file system for mount to find.
		final String type = ( this.volume.type == FileSystemType.auto ) ? "" : "-t " + this.volume.type.name() + " ";
		// Both paths are shell-quoted because they appear inside the script and inside the command
		// that writes it.
		final String mountPoint = ShellCommands.quote(this.volume.mountPoint);
		final String script = "#!/system/bin/sh\nmkdir -p " + mountPoint + "\nmount " + type
				+ ShellCommands.quote(this.target) + " " + mountPoint + "\n";
		// With the property unset, the script goes to /system/etc/init.d under the fixed
		// SCRIPT_NAME.
		final String folder = System.getProperty(SCRIPT_FOLDER_PROPERTY, "/system/etc/init.d");
		final String file = ShellCommands.quote(folder + "/" + SCRIPT_NAME);
		// A cancelled set-up reports nothing: its progress dialog is already gone.
		if( this.getController().isCancelled() ) {

			return;
		}
		// The system partition is read-only until remounted; the write decides the result.
		final boolean done = ShellCommands.execute(
				"mount -o remount,rw /system 2>/dev/null; mkdir -p " + ShellCommands.quote(folder)
				+ " && printf '%s' " + ShellCommands.quote(script) + " > " + file + " && chmod 755 " + file
				+ "; r=$?; mount -o remount,ro /system 2>/dev/null; exit $r"
				);
		// The slot is reset on success and on failure alike, before the result goes out.
		AppOperations.resetSetupThread();
		this.handler.dispatch(this.option, done ? 1 : 0, 0, null);
	}
}
