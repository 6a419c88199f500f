/*
 * Finds SD card storage by reading kernel tables as text. Block names come from the partitions
 * table, disk types from sysfs and mounts from the mounts table, each path prefixed by table().
 * The device paths built by listSdCardDisks and listPartitions are matched against the device
 * column of the mount table in findExternalVolume. An unreadable file reads as empty, so each
 * query then reports nothing rather than failing.
 */
package com.a.c.a.file;

import android.graphics.Point;

import com.app.manager.AppConstants;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SD card disks and partitions as the kernel lists them (/proc/partitions, /sys/block) and the
 * mounts in /proc/mounts, under the folder that ROOT_PROPERTY names when it is set. Disks are
 * named "/dev/block/mmcblkN", partitions "/dev/block/mmcblkNpM".
 */
public final class VolumeUtils {

	/** The system property that names the folder the kernel tables are read under (the device stand-in's). */
	public static final String ROOT_PROPERTY = "root.shell.root";

	private static final String DEVICE_DIR = "/dev/block/";
	/**
	 * matches() requires the whole name, so "mmcblk0" is a disk but "mmcblk0p1" is not. PARTITION
	 * captures the disk index and the partition number.
	 */
	private static final Pattern DISK = Pattern.compile("mmcblk(\\d+)");
	private static final Pattern PARTITION = Pattern.compile("mmcblk(\\d+)p(\\d+)$");
	private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)$");

	private VolumeUtils() {
	}

	/**
	 * The SD card disks (their MMC type is "SD"), or null when there is none.
	 */
	public static String[] listSdCardDisks() {
		List<String> disks = new ArrayList<String>();
		for (String name : readBlockNames()) {
			// Only a first line equal to "SD" qualifies; any other content skips the disk.
			if (DISK.matcher(name).matches() && "SD".equals(FileUtil.readFirstLine(table("/sys/block/") + name + "/device/type"))) {
				disks.add(DEVICE_DIR + name);
			}
		}
		return disks.isEmpty() ? null : disks.toArray(new String[disks.size()]);
	}

	/**
	 * The partitions of the given disk, or null when it has none.
	 */
	public static String[] listPartitions(String disk) {
		if (disk == null) {
			return null;
		}
		// Only the last path component is used, so "/dev/block/mmcblk1" and "mmcblk1" give the
		// same result.
		String diskName = new File(disk).getName();
		List<String> partitions = new ArrayList<String>();
		for (String name : readBlockNames()) {
			// The prefix test ties a partition to this disk. For mmcblk1, "mmcblk1p2" is kept but
			// "mmcblk10p2" is not, because it does not start with "mmcblk1p".
			if (name.startsWith(diskName + "p") && PARTITION.matcher(name).matches()) {
				partitions.add(DEVICE_DIR + name);
			}
		}
		return partitions.isEmpty() ? null : partitions.toArray(new String[partitions.size()]);
	}

	/**
	 * Disk index (x) and partition number (y) of a partition's device name; unknown parts are 0.
	 */
	public static Point parsePartition(String device) {
		Point result = new Point(0, 0);
		if (device == null) {
			return result;
		}
		String name = new File(device).getName();
		Matcher partition = PARTITION.matcher(name);
		if (partition.matches()) {
			// For "/dev/block/mmcblk1p2" this sets x to 1 and y to 2.
			result.set(Integer.parseInt(partition.group(1)), Integer.parseInt(partition.group(2)));
		} else {
			// Any other name keeps x at 0 and takes only a trailing number as y. For example,
			// "sda3" gives (0, 3) and a name without digits gives (0, 0).
			Matcher number = TRAILING_NUMBER.matcher(name);
			if (number.find()) {
				result.y = Integer.parseInt(number.group(1));
			}
		}
		return result;
	}

	/**
	 * Whether path is a mount point in /proc/mounts.
	 */
	public static boolean isMounted(String path) {
		if (path == null) {
			return false;
		}
		// Trailing slashes are dropped on both sides, so "/mnt/sdcard/" matches a mount listed as
		// "/mnt/sdcard".
		String wanted = trimSlash(path);
		for (String[] mount : readMounts()) {
			if (trimSlash(mount[1]).equals(wanted)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The SD card's own volume: where a partition of an SD card disk is mounted, other than the
	 * storage path that holds the linked apps; null when there is none.
	 */
	public static String findExternalVolume() {
		String[] disks = listSdCardDisks();
		// getStoragePath must not return null here, because trimSlash calls length() on it.
		String storage = trimSlash(AppConstants.getStoragePath());
		// The mount table is read once and reused for every partition.
		List<String[]> mounts = readMounts();
		for (int d = 0; disks != null && d < disks.length; d++) {
			String[] partitions = listPartitions(disks[d]);
			for (int p = 0; partitions != null && p < partitions.length; p++) {
				for (String[] mount : mounts) {
					String mountPoint = trimSlash(mount[1]);
					// Devices are compared as full strings, so the mount table must list the
					// partition as /dev/block/mmcblkNpM. The first match in disk, partition and
					// mount order wins.
					if (mount[0].equals(partitions[p]) && !mountPoint.equals(storage)) {
						return mountPoint;
					}
				}
			}
		}
		return null;
	}

	/** Device and mount point of each line of /proc/mounts. */
	private static List<String[]> readMounts() {
		List<String[]> mounts = new ArrayList<String[]>();
		for (String line : readLines(table("/proc/mounts"))) {
			// Field 0 is the device and field 1 the mount point. Lines with fewer fields are
			// dropped so that mount[1] always exists.
			String[] fields = line.split("\\s+");
			if (fields.length > 1) {
				mounts.add(fields);
			}
		}
		return mounts;
	}

	private static List<String> readBlockNames() {
		List<String> names = new ArrayList<String>();
		for (String line : readLines(table("/proc/partitions"))) {
			// Leading spaces are trimmed first because the table right-aligns its numbers; without
			// the trim, split would produce an empty first field. Only four-field rows with a
			// numeric first field are kept, which skips the header and blank lines.
			String[] fields = line.trim().split("\\s+");
			// major minor #blocks name
			if (fields.length == 4 && fields[0].matches("\\d+")) {
				names.add(fields[3]);
			}
		}
		return names;
	}

	private static String table(String path) {
		// When the property is unset, nothing is prepended and the absolute path is read as given;
		// when set, the tables are read below that folder.
		return System.getProperty(ROOT_PROPERTY, "") + path;
	}

	private static String trimSlash(String path) {
		// Strips one trailing slash only, and never from "/" itself, which would leave an empty
		// string.
		return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	private static List<String> readLines(String path) {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (IOException e) {
			// A missing or unreadable table yields the lines read so far, usually none.
			Logger.debug(VolumeUtils.class, ErrorInfo.describeError(e));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// nothing left to read
				}
			}
		}
		return lines;
	}
}
