/*
 * Static helpers for path strings, file queries and small file operations on java.io.File and
 * Android external storage. Path helpers split on File.separatorChar and work on the text alone;
 * query helpers catch exceptions, log them at debug level and return false, 0 or null. copyFile
 * checks the source, creates the target's parent directories through getParentPath and makeDirs,
 * then hands both streams to the private copyStream, which closes them and can stop early on a
 * StateHolder; a copy that does not succeed deletes the target.
 */
package com.a.c.a.file;

import android.os.Environment;

import com.media.state.StateHolder;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * "a.tar.gz" gives "gz"; no dot in the file name or a trailing dot gives null.
	 */
	public static String getExtension(String fileName) {
		if (fileName != null) {
			if (fileName.length() > 0) {
				int i = fileName.lastIndexOf('.');
				// The dot must come after the last separator, so "dir.v/file" gives null instead
				// of "v/file".
				if (i > fileName.lastIndexOf(File.separatorChar) && i < fileName.length() - 1) {
					return fileName.substring(i + 1);
				}
			}
		}
		return null;
	}

	/**
	 * Replaces any existing file content with the text's bytes in the platform's default charset;
	 * a target that cannot be opened is only printed as a stack trace.
	 */
	public static void writeText(String filePath, String content) {
		File file = new File(filePath);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			try {
				fos.write(content.getBytes());

			} catch (IOException e) {
				Logger.debug(FileUtil.class, ErrorInfo.describeError(e));
			} finally {
				try {
					fos.close();
				} catch (IOException e1) {
					Logger.debug(FileUtil.class, ErrorInfo.describeError(e1));
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the storage state with MEDIA_MOUNTED; Android reports a read-only mount as a
	 * different state, which gives false.
	 */
	public static boolean isExternalStorageMounted() {
		return TextUtil.equalsText(Environment.MEDIA_MOUNTED,
				Environment.getExternalStorageState());
	}

	/**
	 * Returns true only after reading to the end of the input. Both streams are closed here in
	 * every case, so callers must not use them again. A non-null StateHolder is checked only after
	 * each 4 KB block: once it reports active, the loop ends and false is returned; the
	 * byte-by-byte tail is not interrupted.
	 */
	private static boolean copyStream(InputStream inputStream,
			OutputStream outputStream, StateHolder stateHolder) {
		boolean isSuccess = false;
		if (inputStream != null && outputStream != null) {
			try {
				// Copy blocks of up to 4 KB while that much is available, then the rest byte by byte.
				do {
					// With 10000 bytes available: two 4096-byte blocks, then 1808 single bytes. A
					// read may give fewer bytes than asked, and only those are written.
					if (inputStream.available() >= 4096) {
						byte[] buffer = new byte[4096];
						int count = inputStream.read(buffer);
						outputStream.write(buffer, 0, count);

					} else {
						while (true) {
							int c = inputStream.read();
							if (c != -1) {
								outputStream.write(c);

							} else {
								isSuccess = true;
								return isSuccess;
							}
						}
					}
				} while (stateHolder == null || !stateHolder.isActive());
			} catch (Exception ex) {
				Logger.error(FileUtil.class, ErrorInfo.describeError(ex));
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException ex2) {
					Logger.error(FileUtil.class, ErrorInfo.describeError(ex2));
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Copies without a StateHolder, so copying goes on until the end of the input or an exception.
	 */
	public static boolean copyStream(InputStream inputStream,
			OutputStream outputStream) {
		return copyStream(inputStream, outputStream, null);
	}

	/**
	 * Returns false without touching the target when the source does not exist. An existing target
	 * is truncated when opened and is deleted again whenever the copy throws, fails or is stopped
	 * through cancelState.
	 */
	public static boolean copyFile(String srcfileName, String dstfileName,
			StateHolder cancelState) {
		boolean isSuccess = false;
		boolean hasThrowException = false;
		File file = null;
		FileInputStream fileInputStream = null;
		try {
			File sourceFile = new File(srcfileName);
			if (!sourceFile.exists()) {
				return isSuccess;
			}

			fileInputStream = new FileInputStream(sourceFile);
			file = new File(dstfileName);
			String path = getParentPath(dstfileName);
			// Parent directories are created before the output stream opens, since
			// FileOutputStream cannot create them.
			makeDirs(path);
			isSuccess = copyStream(fileInputStream, new FileOutputStream(file),
					cancelState);
		} catch (Exception ex) {
			hasThrowException = true;
			Logger.error(FileUtil.class, ErrorInfo.describeError(ex));
			// copyStream, which closes the source, was not reached.
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ex2) {
					Logger.error(FileUtil.class, ErrorInfo.describeError(ex2));
				}
			}
		} finally {
			// file is still null when opening the source threw, so there is nothing to delete
			// then.
			if (hasThrowException && file != null && file.exists()) {
				file.delete();
			}
		}
		// Remove an incomplete target file.
		if (!hasThrowException && !isSuccess && file.exists()) {
			file.delete();
		}
		return isSuccess;
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * "a/b.tar.gz" gives "a/b.tar"; "name." gives "name"; no dot in the file name leaves the path
	 * unchanged.
	 */
	public static String removeExtension(String path) {
		if (path != null) {
			if (path.length() > 0) {
				int i = path.lastIndexOf('.');
				// Same separator rule as getExtension: "dir.v/file" is returned unchanged.
				if (i > path.lastIndexOf(File.separatorChar) && i < path.length()) {
					path = path.substring(0, i);
				}
			}
		}
		return path;
	}

	/**
	 * Joins with a single '/' when name has at most one leading slash: ("/a", "/b") gives "/a/b",
	 * ("/a/", "//b") gives "/a//b", and an empty name gives "/a/".
	 */
	public static String joinPath(String path, String name) {
		String resultPath = path;
		if (!resultPath.endsWith("/")) {
			resultPath = resultPath + "/";
		}
		if (!TextUtil.isEmpty(name)) {
			String _name = name;
			if (_name.startsWith("/")) {
				if (_name.length() > 1) {
					_name = _name.substring(1);
				} else {
					_name = "";
				}
			}
			resultPath = resultPath + _name;
		}
		return resultPath;
	}

	/**
	 * "/a/b/c.txt" gives "/a/b"; "/x" gives ""; a path without a separator gives "" too.
	 */
	public static String getParentPath(String path) {
		if (path != null) {
			if (path.length() > 0) {
				int i = path.lastIndexOf(File.separatorChar);
				// Math.max turns the -1 of a path without a separator into 0, so substring returns
				// "" instead of throwing.
				path = path.substring(0, Math.max(i, 0));
			}
		}
		return path;
	}

	/**
	 * Returns the text after the last separator: "/a/b.txt" gives "b.txt", "/a/" gives "", and a
	 * path without a separator comes back unchanged.
	 */
	public static String getFileName(String path) {
		String filename = path;
		if (filename != null) {
			if (filename.length() > 0) {
				int i = filename.lastIndexOf(File.separatorChar);
				if (i >= 0 && i < filename.length()) {
					filename = filename.substring(i + 1);
				}
			}
		}
		return filename;
	}

	/**
	 * Any difference between the absolute and canonical forms counts, including "." or ".."
	 * segments and linked parent directories; a missing file or an exception gives false.
	 */
	public static boolean isSymbolicLink(String filePath) {
		boolean result = false;
		try {
			File f = new File(filePath);
			if (f.exists()) {
				if (!TextUtil.equalsText(f.getAbsolutePath(), f
						.getCanonicalPath())) {
					result = true;
				}
			}
		}
		catch (Exception ignored) {
		}

		return result;
	}

	/**
	 * Returns 0 for a missing file or when the lookup throws.
	 */
	public static long getLastModified(String file) {
		long time = 0;
		try {
			File f = new File(file);
			if (f.exists()) {
				time = f.lastModified();
			}
		} catch (Exception ignored) {
		}

		return time;
	}

	/**
	 * Returns 0 for directories and missing files as well as on an exception.
	 */
	public static long getFileLength(String fileName) {
		long len = 0;
		try {
			File file = new File(fileName);
			if (file.exists() && file.isFile()) {
				len = file.length();
			}
		} catch (Exception ex) {
			Logger.debug(FileUtil.class, ErrorInfo.describeError(ex));
		}
		return len;
	}

	/**
	 * Both the existence and the permission check must pass; any exception gives false.
	 */
	public static boolean canReadFile(String filePath) {
		boolean bRead = false;
		try {
			File file = new File(filePath);
			if (file.exists() && file.canRead()) {
				bRead = true;
			}
		} catch (Exception ex) {
			Logger.debug(FileUtil.class, ErrorInfo.describeError(ex));
		}
		return bRead;
	}

	public static boolean canWriteFile(String filePath) {
		boolean bWrite = false;
		try {
			File file = new File(filePath);
			if (file.exists() && file.canWrite()) {
				bWrite = true;
			}
		} catch (Exception ex) {
			Logger.debug(FileUtil.class, ErrorInfo.describeError(ex));
		}
		return bWrite;
	}

	public static boolean fileExists(String fileName) {
		boolean exists = false;
		try {

			exists = new File(fileName).exists();
		} catch (Exception ex) {
			Logger.debug(FileUtil.class, ErrorInfo.describeError(ex));
		}
		return exists;
	}

	public static boolean isDirectory(String dirName) {
		boolean bExists = false;
		try {
			File file = new File(dirName);
			if (file.exists()) {
				if (file.isDirectory()) {
					bExists = true;
				}
			}
		} catch (Exception e) {
			Logger.debug(FileUtil.class, ErrorInfo.describeError(e));
		}
		return bExists;
	}

	/**
	 * Does nothing when the path already exists, whether as a directory or as a file.
	 */
	public static void makeDirs(String dirname) {
		try {
			File file = new File(dirname);
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			Logger.debug(FileUtil.class, ErrorInfo.describeError(e));
		}
	}

	/**
	 * Returns false when the file is missing, when delete fails or when it throws.
	 */
	public static boolean deleteFile(String filename) {
		boolean bSuccess = false;
		File file = new File(filename);
		try {
			if (file.exists()) {
				bSuccess = file.delete();
			}
		} catch (Exception e) {
			Logger.debug(FileUtil.class, ErrorInfo.describeError(e));
		}
		return bSuccess;
	}

	/**
	 * Reads through a 4096-character buffer in the platform's default charset and returns the
	 * first line trimmed; a missing, unreadable or non-file path gives null without opening
	 * anything.
	 */
	public static String readFirstLine(String fileName) {
		String firstLine = null;
		File file = new File(fileName);
		if (file.exists() && file.isFile() && file.canRead()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file)), 4096);
				firstLine = reader.readLine().trim();
			} catch (Exception ex) {
				Logger.error(FileUtil.class, ErrorInfo.describeError(ex));
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException ex2) {
						Logger.error(FileUtil.class, ErrorInfo.describeError(ex2));
					}
				}
			}
		}
		return firstLine;
	}
}
