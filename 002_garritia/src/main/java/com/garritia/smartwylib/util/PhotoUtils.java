/*
 * UploadImage and UploadVoice build a random key under img/ or voice/ and hand off to upload.
 * upload runs postFile on a new thread and reports to the listener from that thread. postFile
 * reads the whole file into memory and writes the multipart body by hand. It sends the body with a
 * fixed length and returns the url field of the JSON answer. getImageStr reuses readFile for
 * Base64 text. The display helper needs ImageLoader to be initialised beforehand, and
 * getImageLoaderConfig builds a configuration for that.
 */
package com.garritia.smartwylib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwylib.net.URL;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uploads of photos and voice notes (a multipart POST to URL.FILE_UPLOAD carrying the saved
 * up_token) and image display through Universal Image Loader.
 */
public class PhotoUtils {

	private static Logger logger = LoggerFactory.getLogger(PhotoUtils.class);

	public interface UploadImageListener {
		/** result 0 = uploaded, filePath then holds the file's URL; otherwise filePath is null. */
		void onUploadImageResult(int result, String filePath);
	}

	/**
	 * The key has the form img/<random UUID>.jpg, so every upload gets a fresh name and the .jpg
	 * suffix is used whatever the local file is.
	 */
	public static void UploadImage(String localPath, String upToken, UploadImageListener listener) {
		upload(localPath, upToken, "img/" + UUID.randomUUID() + ".jpg", listener);
	}

	public static void UploadVoice(String localPath, String upToken, UploadImageListener listener) {
		// Default used when the path has no usable extension.
		String ext = "amr";
		int dot = localPath == null ? -1 : localPath.lastIndexOf('.');
		// Takes the extension only if the dot lies in the last path segment and is not the final
		// character. "/a/b.m4a" gives m4a, while "/a.b/c" and "/a/c." keep amr. A null path keeps
		// amr here but then fails in readFile, which the upload thread reports as -1.
		if (dot >= 0 && dot > localPath.lastIndexOf('/') && dot < localPath.length() - 1) {
			ext = localPath.substring(dot + 1);
		}
		upload(localPath, upToken, "voice/" + UUID.randomUUID() + "." + ext, listener);
	}

	private static void upload(final String localPath, final String upToken, final String key,
			final UploadImageListener listener) {
		// A fresh thread per upload, and the listener is called on it. Any UI work in the callback
		// must be posted to the main thread.
		new Thread(new Runnable() {
			public void run() {
				String url = null;
				try {
					url = postFile(localPath, upToken, key);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				logger.debug("upload() - key:{}, url:{}", key, url);
				if (listener != null) {
					// An empty url also counts as failure, so result 0 is reported only with a
					// non-empty url.
					if (url != null && url.length() > 0) {
						listener.onUploadImageResult(0, url);
					} else {
						listener.onUploadImageResult(-1, null);
					}
				}
			}
		}).start();
	}

	/** Returns the "url" of the server's answer, or null when the upload was refused. */
	private static String postFile(String localPath, String upToken, String key) throws IOException {
		byte[] data = readFile(localPath);
		// A new random boundary for each request makes a clash with the file bytes unlikely.
		String boundary = "----smartwy" + UUID.randomUUID().toString().replace("-", "");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A null token is sent as an empty field rather than left out.
		writeField(body, boundary, "token", upToken == null ? "" : upToken);
		writeField(body, boundary, "key", key);
		// The file part comes last. Its filename is the local file's name, while the key field
		// carries the generated name.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
				+ new File(localPath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		// data, body's buffer and bytes each hold the file content, so memory use here is at least
		// three times the file size.
		byte[] bytes = body.toByteArray();

		HttpURLConnection conn = (HttpURLConnection) new java.net.URL(URL.FILE_UPLOAD).openConnection();
		try {
			conn.setRequestMethod("POST");
			// 10 s to connect and 30 s per read. A timeout throws and ends as result -1 in upload.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// A fixed length avoids chunked encoding and lets the connection stream the bytes
			// without buffering them again.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			// Any non-2xx status, for example 413 or 500, returns null without reading the body.
			if (status < 200 || status >= 300) {
				logger.warn("postFile() - status:{}", status);
				return null;
			}
			InputStream in = conn.getInputStream();
			String answer;
			try {
				answer = new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
			// An answer that is not a JSON object throws, and upload's catch handles it. A JSON
			// object without url yields null from getString.
			JSONObject obj = JSON.parseObject(answer);
			return obj == null ? null : obj.getString("url");
		} finally {
			// Runs after the return value is computed, including on the early null return.
			conn.disconnect();
		}
	}

	/**
	 * Each text part is a boundary line, a Content-Disposition header, a blank line and the value,
	 * all encoded as UTF-8.
	 */
	private static void writeField(ByteArrayOutputStream body, String boundary, String name, String value) throws IOException {
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ value + "\r\n").getBytes("UTF-8"));
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		// Reads in 8 KB chunks until end of stream. n may be less than 8192, so only n bytes are
		// copied each time.
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	/**
	 * Base64 of the file's bytes, or null when it cannot be read.
	 */
	public static String getImageStr(String path) {
		try {
			// Base64.DEFAULT inserts line breaks every 76 characters, so the result is multi-line
			// text.
			return Base64.encodeToString(readFile(path), Base64.DEFAULT);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Shows url through the image loader (whose disk cache keeps it); without a url, shows the
	 * local file when it exists. Several callers share one local path, so a url always wins.
	 */
	public static void displayImageCacheElseNetworkl(ImageView imageView, String localCachePath, String url,
			ImageLoadingListener listener) {
		String uri = url;
		// Falls back to the local file only when url is null or blank. With neither a url nor a
		// local file, the method returns without touching the view, which keeps its earlier image.
		if ((uri == null || uri.trim().length() == 0) && localCachePath != null && new File(localCachePath).exists()) {
			uri = "file://" + localCachePath;
		}
		if (uri == null || uri.trim().length() == 0) {
			return;
		}
		ImageLoader.getInstance().displayImage(uri, imageView, listener);
	}

	public static ImageLoaderConfiguration getImageLoaderConfig(Context context, File cacheDir) {
		// RGB_565 uses 2 bytes per pixel with no alpha channel, half of ARGB_8888.
		// considerExifParams makes decoding respect the photo's EXIF orientation.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Three loader threads. denyCacheImageMultipleSizesInMemory keeps one decoded size per
		// image in memory. The disk cache in cacheDir has no size limit, so it grows until
		// cleared.
		return new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(options)
				.build();
	}
}
