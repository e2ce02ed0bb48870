/*
 * Turns each request into one HttpURLConnection, writes the parameters in RequestParams' insertion
 * order, and returns the body as a UTF-8 string. Every failure, from opening the connection to a
 * non-200 status or a broken read, is reported as ApiException. Each connection is disconnected
 * after its reply is read, whatever the outcome.
 */
package com.prisaria.love.api;

import com.prisaria.love.image.DisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Sends ApiClient's requests and returns the reply body. Parameters go in the query for get,
 * form-encoded for post and as multipart fields for upload; the auth key, when there is one, goes
 * in an Auth-Key header.
 */
public class HttpClient {

	public static String get(String url, RequestParams params, String authKey) throws ApiException {
		String query = encode(params);
		// With no parameters the bare url is used, so no trailing "?" is added.
		HttpURLConnection connection = open(query.length() == 0 ? url : url + "?" + query, authKey);
		return read(connection);
	}

	public static String post(String url, RequestParams params, String authKey) throws ApiException {
		HttpURLConnection connection = open(url, authKey);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream out = connection.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			throw new ApiException("request failed: " + url, e);
		}
		return read(connection);
	}

	public static String upload(String url, RequestParams params, ArrayList<String> filePaths, String fieldName, String authKey) throws ApiException {
		// A random UUID makes the boundary unlikely to appear inside a field or a file.
		String boundary = "----love" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection connection = open(url, authKey);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			OutputStream out = connection.getOutputStream();
			for (Map.Entry<String, String> entry : params.values.entrySet()) {
				// Each plain field becomes its own part; its value is written as raw UTF-8 text,
				// not URL-encoded.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (String path : filePaths) {
				// Null paths and paths that aren't regular files are skipped, so an empty list
				// still sends the fields and the closing boundary.
				if (path == null || !new File(path).isFile()) {
					continue;
				}
				File file = new File(path);
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary ends with "--", which marks the last part of the multipart
			// body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			throw new ApiException("upload failed: " + url, e);
		}
		return read(connection);
	}

	private static HttpURLConnection open(String url, String authKey) throws ApiException {
		try {
			// openConnection does not contact the server yet. Network failures mostly show up
			// later, at getOutputStream or getResponseCode.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The same DisplayConfig.timeout value bounds both connecting and each read.
			connection.setConnectTimeout(DisplayConfig.timeout);
			connection.setReadTimeout(DisplayConfig.timeout);
			// A null or empty key sends no Auth-Key header at all.
			if (authKey != null && authKey.length() > 0) {
				connection.setRequestProperty("Auth-Key", authKey);
			}
			return connection;
		} catch (IOException e) {
			throw new ApiException("can't connect: " + url, e);
		}
	}

	private static String read(HttpURLConnection connection) throws ApiException {
		try {
			int code = connection.getResponseCode();
			// Any status other than 200 is an error here, including other 2xx codes such as 201 or
			// 204.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ApiException("HTTP " + code + ": " + connection.getURL());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = connection.getInputStream();
			copy(in, body);
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			throw new ApiException("no reply: " + connection.getURL(), e);
		} finally {
			// Runs after return or throw, so the connection is always released.
			connection.disconnect();
		}
	}

	private static String encode(RequestParams params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.values.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this is not expected to run.
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// read returns -1 at end of stream, which ends the loop; each pass writes only the n bytes
		// just read.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
