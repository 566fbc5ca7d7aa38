// Stand-in for the ad server that the game asks for its cross-promotion ads, which can't be had
// here. It serves showad1.jsp from showad1.txt in its folder (404 when there is none), the icons
// from adicons/ there, and prints and records each adclick.jsp report. The phone stand-in points
// the JVM's HTTP proxy at it, so the game's own URLs reach it unchanged.
package com.beldenia.jungle.monkey.phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdServer {

	/** The path of every request, in the order they came. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The query of every click report. */
	public final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;
	private volatile File folder;

	public AdServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Serves from another folder from now on. */
	public void serve(File folder) {
		this.folder = folder;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		requests.add(path);
		File file = null;
		byte[] body = null;
		if (path.equals("/showad1.jsp")) {
			file = new File(folder, "showad1.txt");
		} else if (path.startsWith("/adicons/")) {
			file = new File(new File(folder, "adicons"), new File(path).getName());
		} else if (path.equals("/adclick.jsp")) {
			System.out.println("ad server: click " + uri.getQuery());
			clicks.add(uri.getQuery());
			body = "ok".getBytes(StandardCharsets.UTF_8);
		}
		if (file != null && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}
}
