/*
 * Constant names are spelled as the file-system type strings that mount accepts.
 */
package com.a.c.a.file;

/**
 * File systems a partition can be set up with; auto leaves the choice to mount.
 */
public enum FileSystemType {
	ext2,
	ext3,
	ext4,
	vfat,
	auto
}
