/*
 * Resolves a picked Uri to a path in a fixed order. A file Uri gives its own path. A document Uri
 * is mapped by its authority to an external-storage path or to a "_data" lookup through
 * getDataColumn, and a plain content Uri is looked up directly. A candidate path is used only if
 * the app can read it; otherwise copyToCache streams the Uri's bytes into a new cache file. Both
 * helpers catch their exceptions and return null, so getPath reports failure as null rather than
 * throwing.
 */
package com.garritia.smartwylib.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns the Uri a picker returns (file, content or document Uri) into a readable file path.
 */
public class ProviderPathUtils {

	private static Logger logger = LoggerFactory.getLogger(ProviderPathUtils.class);

	/**
	 * The file behind the Uri; a content Uri with no readable file is copied into the cache
	 * folder and that copy's path is returned. Null when nothing can be read.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			// The document id has the form "volume:relative path". For example,
			// "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg". Only
			// the "primary" volume is mapped here, so other volumes leave path null and end in the
			// copy.
			String[] split = docId.split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
					path = Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri != null) {
					// An id such as "image:42" picks the image table and selects the row whose _id
					// is 42.
					path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
				}
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				try {
					// The downloads document id must parse as a long, for example "123", which is
					// appended as .../public_downloads/123.
					path = getDataColumn(context, ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
				} catch (NumberFormatException e) {
					// not a numeric id: read through the copy below
				}
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			path = getDataColumn(context, uri, null, null);
		}
		// A path known to a provider may still be unreadable by this app, so the copy covers that
		// case as well as every branch above that left path null.
		if (path != null && new File(path).canRead()) {
			return path;
		}
		return copyToCache(context, uri);
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Only the "_data" column is requested, and only the first matching row is used.
			cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("_data");
				// getColumnIndex returns -1 when the provider has no such column.
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			logger.warn("getDataColumn() - {}", e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			// The millisecond timestamp keeps successive copies from overwriting one another.
			File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			byte[] b = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			return file.getPath();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				// nothing left to do
			}
		}
	}
}
