/*
 * Reads an APK file through reflection on hidden platform classes and exposes its package info,
 * application info, label, icon and assets. setUp resolves the parser class, its parse method, the
 * AssetManager constructor with addAssetPath, and a Resources constructor into static fields
 * shared by every instance. The constructor relies on those fields already being filled. If one is
 * null, the first reflective call throws, the catch logs it, and the instance keeps null fields.
 * release drops the per-file references, and the getters then return null.
 */
package com.app.policy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.storage.core.context.ContextHelper;
import com.common.android.util.intent.ContextNotifier;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.a.c.a.file.FileUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;

public final class ApkPackageLoader extends ContextHelper {

	/**
	 * Method names stored as bytes and turned into text by TextUtil.bytesToText before lookup. By
	 * their use, the first names the parse method and the second names the method that builds a
	 * PackageInfo.
	 */
	private static final byte[] parserMethodBytes = { 99, 71, 70, 121, 99, 50, 86, 81, 89, 87, 78, 114, 89, 87, 100, 108, 10 };
	private static final byte[] infoMethodBytes = { 90, 50, 86, 117, 90, 88, 74, 104, 100, 71, 86, 81, 89, 87, 78, 114, 89, 87, 100, 108, 83, 87, 53, 109, 98, 119, 61, 61, 10 };

	/**
	 * Reflection handles cached statically, so lookups run once per process, not once per loader.
	 */
	private static Class packageParserClass = null;
	private static Constructor packageParserCtor = null;
	private static Method parserMethod = null;
	private static Class assetManagerClass = null;
	private static Constructor assetManagerCtor = null;
	private static Method addAssetPathMethod = null;
	private static Constructor resourcesCtor = null;

	/**
	 * Per-file state built by the constructor; any of it stays null when an earlier step fails.
	 */
	private Object parser = null;
	private Object parsedPackage = null;
	private PackageInfo packageInfo = null;
	private ApplicationInfo applicationInfo = null;
	private Object assetManager = null;
	private Resources resources = null;

	/**
	 * Fills the static cache in three separate try blocks, so a failure in one is logged at debug
	 * level and the others still run.
	 */
	@Override
	protected final void setUp() {
		try {
			if (packageParserClass == null) {
				packageParserClass = Class.forName("android.content.pm.PackageParser");

				packageParserCtor = packageParserClass.getConstructor(String.class);
				// The parse method is matched on (File, String, DisplayMetrics, int), so the
				// constructor must invoke it with exactly that shape.
				parserMethod = packageParserClass.getDeclaredMethod(TextUtil.bytesToText(parserMethodBytes), File.class, String.class, DisplayMetrics.class, int.class);
			}
		} catch (ClassNotFoundException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		} catch (SecurityException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		} catch (NoSuchMethodException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		}
		try {
			if (assetManagerClass == null) {
				assetManagerClass = Class.forName("android.content.res.AssetManager");
				assetManagerCtor = assetManagerClass.getConstructor();

				addAssetPathMethod = assetManagerClass.getDeclaredMethod("addAssetPath", String.class);
			}
		} catch (ClassNotFoundException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		} catch (SecurityException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		} catch (NoSuchMethodException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		} catch (IllegalArgumentException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		}

		try {
			// The Resources constructor is matched on assetManagerClass and on the runtime classes
			// of the context's DisplayMetrics and Configuration, so this block depends on the
			// previous one having set assetManagerClass.
			if (resourcesCtor == null) {
				Class clazz = android.content.res.Resources.class;
				Resources resources = contextRef.getResources();
				resourcesCtor = clazz.getConstructor(assetManagerClass, resources.getDisplayMetrics().getClass(), resources.getConfiguration().getClass());
			}
		} catch (SecurityException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		} catch (NoSuchMethodException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		} catch (IllegalArgumentException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		}
	}

	/**
	 * Parses the APK at path pkg, then builds PackageInfo, ApplicationInfo, an AssetManager
	 * pointed at the file, and Resources on top of it. All steps share one catch, so the first
	 * failure skips every later step.
	 */
	public ApkPackageLoader(Context context, String pkg) {
		super(context);
		try {
			parser = packageParserCtor.newInstance(pkg);

			// Default metrics are passed to the parser instead of the device's own.
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();

			parsedPackage = parserMethod.invoke(parser, new File(pkg), pkg, metrics, 1);

			// When parsing returns null, PackageInfo is skipped and the applicationInfo read below
			// throws, so the outer catch leaves the remaining fields null.
			if (parsedPackage != null) {
				try {
					// the signature of the info method differs between SDK levels
					int version = ContextNotifier.getSdkVersion();
					// Each branch widens the parameter list. Up to FROYO it is (package, int[],
					// int). Through ICE_CREAM_SANDWICH_MR1 two longs are added, through JELLY_BEAN
					// a HashSet, and after that a PackageUserState. The int[] and HashSet
					// arguments are passed as null and the int as 0.
					if (version <= Build.VERSION_CODES.FROYO) {
						final Class[] parameterTypes = new Class[] { parsedPackage.getClass(), int[].class, int.class };
						Method method = packageParserClass.getDeclaredMethod(TextUtil.bytesToText(infoMethodBytes), parameterTypes);
						if (method != null) {
							packageInfo = (PackageInfo) method.invoke(parser, parsedPackage, null, 0);
						}
					} else if (version <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						// The file's last-modified time fills both long arguments.
						long stateFlags = FileUtil.getLastModified(pkg);
						final Class[] parameterTypes = new Class[] { parsedPackage.getClass(), int[].class, int.class, long.class, long.class };
						Method method = packageParserClass.getDeclaredMethod(TextUtil.bytesToText(infoMethodBytes), parameterTypes);
						if (method != null) {
							packageInfo = (PackageInfo) method.invoke(parser, parsedPackage, null, 0, stateFlags, stateFlags);
						}
					} else if (version <= Build.VERSION_CODES.JELLY_BEAN) {

						long stateFlags = FileUtil.getLastModified(pkg);
						final Class[] parameterTypes = new Class[] { parsedPackage.getClass(), int[].class, int.class, long.class, long.class, new HashSet().getClass() };
						Method method = packageParserClass.getDeclaredMethod(TextUtil.bytesToText(infoMethodBytes), parameterTypes);
						if (method != null) {
							packageInfo = (PackageInfo) method.invoke(parser, parsedPackage, null, 0, stateFlags, stateFlags, null);
						}

					} else {

						long stateFlags = FileUtil.getLastModified(pkg);
						// PackageUserState is created through its no-argument constructor.
						Class realParameter = Class.forName("android.content.pm.PackageUserState");
						Object parameter0 = realParameter.newInstance();

						final Class[] parameterTypes = new Class[] { parsedPackage.getClass(), int[].class, int.class, long.class, long.class, new HashSet().getClass(), realParameter };
						Method method = packageParserClass.getDeclaredMethod(TextUtil.bytesToText(infoMethodBytes), parameterTypes);
						if (method != null) {
							packageInfo = (PackageInfo) method.invoke(parser, parsedPackage, null, 0, stateFlags, stateFlags, null, parameter0);
						}
					}
				} catch (NoSuchMethodException e) {
					Logger.debug(this, ErrorInfo.describeError(e));
				}
			}

			// applicationInfo is read straight from the parsed object's field, whether or not
			// PackageInfo was built.
			Field applicationInfoField = parsedPackage.getClass().getDeclaredField("applicationInfo");
			applicationInfo = (ApplicationInfo) applicationInfoField.get(parsedPackage);

			// The fresh AssetManager gets the APK as an asset path, so Resources built on it
			// resolve the APK's own resource ids.
			assetManager = assetManagerCtor.newInstance();

			addAssetPathMethod.invoke(assetManager, pkg);

			Resources resources = context.getResources();
			this.resources = (Resources) resourcesCtor.newInstance(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
		} catch (Exception e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		}
	}

	/**
	 * Clears the per-file references and closes the owned AssetManager before
	 * ContextHelper.release. The static reflection cache is kept for later loaders.
	 */
	@Override
	public final void release() {
		resources = null;
		applicationInfo = null;
		packageInfo = null;
		parsedPackage = null;
		if (assetManager != null) {
			AssetManager assets = (AssetManager) assetManager;
			if (assets != null) {
				assets.close();
			}
			assetManager = null;
		}
		parser = null;
		super.release();
	}

	public final ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public final PackageInfo getPackageInfo() {
		return packageInfo;
	}

	/**
	 * Falls back in order: the string resource when labelRes is non-zero, then nonLocalizedLabel,
	 * then packageName. For example, labelRes 0 with nonLocalizedLabel null yields the package
	 * name. Returns null if parsing or Resources setup failed.
	 */
	public final CharSequence getLabel() {
		CharSequence label = null;
		if (applicationInfo != null && resources != null) {
			if (applicationInfo.labelRes != 0) {
				label = resources.getText(applicationInfo.labelRes);
			} else if (applicationInfo.nonLocalizedLabel != null) {
				label = applicationInfo.nonLocalizedLabel;
			} else {
				label = applicationInfo.packageName;
			}
		}
		return label;
	}

	/**
	 * Loads the drawable from the APK's own Resources only for a non-zero icon id; otherwise it
	 * returns null.
	 */
	public final Drawable getIcon() {
		Drawable icon = null;
		if (applicationInfo != null && resources != null) {
			if (applicationInfo.icon != 0) {
				icon = resources.getDrawable(applicationInfo.icon);
			}
		}
		return icon;
	}

	/**
	 * Returns the AssetManager this loader owns, which release closes.
	 */
	public final AssetManager getAssets() {
		return (AssetManager) assetManager;
	}
}
