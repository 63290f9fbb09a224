package com.d.a.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Utility class for network-related operations and general device utilities.
 * Provides methods for:
 * <ul>
 *     <li>Getting available storage size.</li>
 *     <li>Retrieving the caller's stack trace element (for logging).</li>
 *     <li>Finding a cache path for application files.</li>
 *     <li>Installing a default SSL socket factory for HTTPS connections.</li>
 * </ul>
 */
public class NetworkUtils {

	/**
	 * Calculates the available disk space for a given file (or directory) location.
	 *
	 * @param loc The {@link File} representing the location for which to check available space.
	 *            Can be a file or a directory.
	 * @return The available space in bytes. Returns -1 if the operation fails.
	 */
	public static long getAvailableSize(File loc) {
		try {
			final StatFs statFs = new StatFs(loc.getPath());
			// Values are widened to long before multiplying. For example, 1,000 blocks of 4096
			// bytes give 4,096,000.
			final long blockSize = statFs.getBlockSize();
			final long blocks = statFs.getAvailableBlocks();
			return blocks * blockSize;
		} catch (Throwable t) {
			Logger.error(t.getMessage(), t);
		}
		return -1L;
	}

	/**
	 * Retrieves the {@link StackTraceElement} of the code that called the logger.
	 *
	 * @return The {@link StackTraceElement} of the caller.
	 */
	public static StackTraceElement getCaller() {
		// On Android the first frames are the stack-trace call itself, this method and the Logger
		// method. Index 4 is therefore the code that called Logger.debug or Logger.error, and only
		// when this method is called straight from them.
		return Thread.currentThread().getStackTrace()[4];
	}

	/**
	 * Determines a cache path for storing application files.
	 * It prefers the external cache directory if external storage is mounted,
	 * falling back to the internal cache directory otherwise.
	 *
	 * @param context The {@link Context} of the application, used to access cache directories.
	 * @param path The subdirectory path to append to the base cache directory.
	 * @return The base cache directory joined with {@code path}.
	 */
	public static String getCachePath(Context context, String path) {
		String base = null;

		// The external cache is used only when storage is mounted and the directory is returned.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			final File dirFile = context.getExternalCacheDir();
			if (dirFile != null) {
				base = dirFile.getPath();
			}
		}

		// Falls back to the internal cache, and only if it exists.
		if (base == null) {
			final File dirFile = context.getCacheDir();
			if (dirFile != null && dirFile.exists()) {
				base = dirFile.getPath();
			}
		}

		// With neither directory available, base is null and the result begins with the text
		// "null".
		return base + File.separator + path;
	}

	/**
	 * Holds the single SSL socket factory created by {@link #initSslSocketFactory()}.
	 */
	private static SSLSocketFactory sslSocketFactory;

	/**
	 * Sets a TLS socket factory as the default for {@link HttpsURLConnection}.
	 * A single instance of the SSLSocketFactory is created and reused.
	 */
	public static void initSslSocketFactory() {
		// Created once; if creation fails, it is tried again on the next call.
		if (sslSocketFactory == null) {
			try {
				SSLContext sc = SSLContext.getInstance("TLS");
				// null trust managers: the platform's certificate validation applies
				sc.init(null, null, null);
				sslSocketFactory = sc.getSocketFactory();
			} catch (Throwable t) {
				Logger.error(t.getMessage(), t);
			}
		}
		// Installed on every call, so a default factory set elsewhere in between is replaced.
		if (sslSocketFactory != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
		}
	}
}
