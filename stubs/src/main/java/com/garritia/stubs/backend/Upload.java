/*
 * Stand-in for the estate backend's file storage (a Qiniu-style form upload) in the backend replacement of the
 * residents' app, which also stands in for the shop backend and the SMS gateway.
 */
package com.garritia.stubs.backend;

import static com.garritia.stubs.backend.Router.bad;
import static com.garritia.stubs.backend.Router.err;
import static com.garritia.stubs.backend.Router.notFound;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** POST files/ (multipart token, key, file) stores the bytes; GET files/&lt;key&gt; serves them. */
class Upload {

	static void register(Router r, Store s) {
		r.open("POST", "files", q -> {
			Map<String, byte[]> parts = parts(q.raw, q.contentType);
			String token = parts.containsKey("token") ? Router.utf8(parts.get("token")) : null;
			if (!s.upTokenValid(token))
				throw err(401, 40100000, "上传凭证无效或已过期");
			byte[] file = parts.get("file");
			if (file == null || file.length == 0)
				throw bad("缺少文件");
			String key = parts.containsKey("key") ? Router.utf8(parts.get("key")).trim() : "";
			if (key.isEmpty())
				key = "file/" + s.nextId();
			s.files.put(key, file);
			return Store.obj("key", key, "hash", Store.sha(new String(file, StandardCharsets.ISO_8859_1)).substring(0, 28),
					"url", q.base + "files/" + key);
		});
		// files/<key>, and the shop's pictures (image/wyds/<name>), kept under their whole path
		r.open("GET", "files/(.+)|(image/wyds/.+)", q -> {
			String key = q.g(1) != null ? q.g(1) : q.g(2);
			byte[] b = s.files.get(key);
			if (b == null)
				throw notFound("文件不存在");
			return new Router.Raw(200, type(key), b);
		});
	}

	/** Saves a base64 photo sent inline and returns its URL. */
	static String saveBase64(Store s, Router.Req q, String dir, String base64) {
		byte[] b;
		try {
			b = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			throw bad("图片格式错误");
		}
		if (b.length == 0)
			throw bad("图片不能为空");
		String key = dir + "/" + s.nextId() + ".jpg";
		s.files.put(key, b);
		return q.base + "files/" + key;
	}

	static String type(String key) {
		String k = key.toLowerCase();
		if (k.endsWith(".jpg") || k.endsWith(".jpeg"))
			return "image/jpeg";
		if (k.endsWith(".png"))
			return "image/png";
		if (k.endsWith(".html"))
			return "text/html;charset=UTF-8";
		if (k.endsWith(".amr") || k.endsWith(".wav") || k.endsWith(".m4a"))
			return "audio/" + k.substring(k.lastIndexOf('.') + 1);
		return "application/octet-stream";
	}

	/** The named parts of a multipart/form-data body. */
	static Map<String, byte[]> parts(byte[] body, String contentType) {
		Map<String, byte[]> out = new LinkedHashMap<String, byte[]>();
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
		if (!bm.find())
			return out;
		String text = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + bm.group(1);
		for (String part : text.split(Pattern.quote(sep))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
			if (!name.find())
				continue;
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n"))
				value = value.substring(0, value.length() - 2);
			out.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
		}
		return out;
	}
}
