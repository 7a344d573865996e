package com.app.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the analytics (UMS) server that UmsAgent uploads to (YYApplication names http://stats.example/;
 * manifest meta-data "ums_host" points the app here). Accepts every POST, answers 200 and keeps
 * "path body" of each upload, e.g. "/Events [{...},{...}]".
 */
public class StatsServer {

	private final HttpServer server;
	private final List<String> received = new ArrayList<String>();

	private StatsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
				int code = 405;
				if ("POST".equals(ex.getRequestMethod())) {
					synchronized (received) {
						received.add(ex.getRequestURI().getPath() + " " + body.toString("UTF-8"));
					}
					code = 200;
				}
				byte[] out = (code == 200 ? "ok" : "POST only").getBytes("UTF-8");
				ex.sendResponseHeaders(code, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		server.start();
	}

	public static StatsServer start(int port) throws IOException {
		return new StatsServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	/** What was uploaded so far, one "path body" entry per POST */
	public List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	public static void main(String[] args) throws IOException {
		start(18082);
		System.out.println("StatsServer on http://127.0.0.1:18082/");
	}
}
