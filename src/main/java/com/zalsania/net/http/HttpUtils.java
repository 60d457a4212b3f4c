/*
 * Sends HTTP POST requests and returns the whole reply body in memory as an Apache ByteArrayEntity
 * with the reply's content type. Both getEntity overloads build the complete request body as bytes
 * and hand it to post. post sets a 20-second connect and read timeout, streams the fixed-length
 * body and turns any status other than 200 into an IOException. Only the form overload retries.
 */
package com.zalsania.net.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 网络请求工具类：POST 表单或带图片的 multipart 表单，返回服务器应答内容
 */
public class HttpUtils {
	private static final int TIMEOUT = 20000;
	private static final String BOUNDARY = "----zalsania7d91d2c2a0b6";

	/**
	 * POST 表单参数(UTF-8)，连接失败或状态码不是200时最多尝试 retry 次，仍失败则抛出异常
	 */
	public static HttpEntity getEntity(String url, List<NameValuePair> params, int retry) throws IOException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair p : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			// URLEncoder turns spaces into + and escapes & and =, so a name or value cannot break
			// the name=value&... layout.
			body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		// The body is encoded once, outside the loop, so every attempt sends identical bytes.
		byte[] data = body.toString().getBytes("UTF-8");
		IOException error = null;
		// A retry below 1 still makes one attempt. With retry 3 and a request that fails every
		// time, the request is sent three times and the last IOException is thrown.
		for (int i = 0; i < Math.max(retry, 1); i++) {
			try {
				return post(url, "application/x-www-form-urlencoded; charset=UTF-8", data);
			} catch (IOException e) {
				error = e;
			}
		}
		throw error;
	}

	/**
	 * POST multipart/form-data：表单参数各为一段，files 中每个本地图片路径为一个文件段(image0, image1...)
	 */
	public static HttpEntity getEntity(String url, List<NameValuePair> params, List<String> files) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (NameValuePair p : params) {
			write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p.getValue() + "\r\n");
		}
		// The loop index gives the field names image0, image1 and so on, so their numbering
		// follows the order of files.
		for (int i = 0; i < files.size(); i++) {
			File file = new File(files.get(i));
			// The type is guessed from the file name's extension, and an unknown extension is sent
			// as application/octet-stream.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			write(body, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image" + i
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
					+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
			// Each file is read fully into the in-memory body, so the request holds every file at
			// once before anything is sent.
			InputStream in = new FileInputStream(file);
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			write(body, "\r\n");
		}
		// The boundary followed by two dashes closes the body and tells the server no more parts
		// follow.
		write(body, "--" + BOUNDARY + "--\r\n");
		return post(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
	}

	private static HttpEntity post(String url, String contentType, byte[] data) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			// Fixed-length streaming sends a Content-Length header and stops the connection from
			// buffering the body a second time.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Checking the status before reading means a non-200 reply body is never returned as
			// an entity.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, answer);
			} finally {
				in.close();
			}
			ByteArrayEntity entity = new ByteArrayEntity(answer.toByteArray());
			entity.setContentType(conn.getContentType());
			return entity;
		} finally {
			// Runs on every path, including the non-200 throw and failed writes.
			conn.disconnect();
		}
	}

	private static void write(OutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}

	/** 把 in 的内容全部写入 out **/
	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Copies until read returns -1 and leaves both streams open; the callers close the input
		// they opened.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
