/*
 * Stand-in for the navigation APK server and the update server (servers that can't be had here):
 * serves files on this machine over HTTP, with Content-Length, and with Range as 206 Partial
 * Content.
 */
package com.cytatia.d531.dalink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileServer implements AutoCloseable {
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private final HttpServer server;

	private final Map<String, byte[]> files = new ConcurrentHashMap<>();

	/** The Range header of every request, in order ("" for none). */
	public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());

	public FileServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void serve(String path, byte[] content) {
		files.put(path, content);
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] file = files.get(exchange.getRequestURI().getPath());
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int status = 200;
		byte[] body = file;
		String range = exchange.getRequestHeaders().getFirst("Range");
		ranges.add(range == null ? "" : range);
		Matcher m = range == null ? null : RANGE.matcher(range);
		if (m != null && m.matches()) {
			int start = Integer.parseInt(m.group(1));
			int end = m.group(2).isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(m.group(2)), file.length - 1);
			body = Arrays.copyOfRange(file, start, end + 1);
			status = 206;
			exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
		}
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
