/*
 * Immutable holder of one partition's device path, mount point and file system type, all set once
 * in the constructor.
 */
package com.common.core.util.storage;

import com.a.c.a.file.FileSystemType;

/**
 * A partition to set up: its device, where it is to be mounted and its file system.
 */
public final class VolumeEntry {
   public final String device;
   public final String mountPoint;
   public final FileSystemType type;

   public VolumeEntry(String device, String mountPoint, FileSystemType type) {
      this.device = device;
      this.mountPoint = mountPoint;
      this.type = type;
   }
}
