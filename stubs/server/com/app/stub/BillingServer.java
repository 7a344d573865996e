package com.app.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the MM billing and licence servers that the in-app billing SDK posts XML to
 * (Global names http://billing.example:80/trusted3, /trust and /taac; manifest meta-data
 * "mm_billing_host" points the SDK here). Billing is not rebuilt: every request is answered unpaid
 * with a clean failure code, and the copyright (licence) server always refuses:
 * /taac: result 0 and no declaration (the SDK reports 232);
 * Trusted3AppQueryReq: ReturnCode 5 (product info refused, 709);
 * Trusted3AuthReq / Trusted3SubscribeReq: ReturnCode 16 (256 / 410, billing refused);
 * anything else on /trust (query, unsubscribe, SMS code): ReturnCode 1.
 */
public class BillingServer {

	private final HttpServer server;

	private BillingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
				String req = body.toString("UTF-8");
				String path = ex.getRequestURI().getPath();
				String reply;
				if (path.equals("/taac")) {
					reply = "<response><result>0</result><errormsg>版权声明申请被拒绝</errormsg></response>";
				} else if (req.contains("Trusted3AppQueryReq")) {
					reply = "<Trusted3AppQueryResp><ReturnCode>5</ReturnCode><ErrorMsg>商品暂不可购买</ErrorMsg></Trusted3AppQueryResp>";
				} else if (path.equals("/trusted3")) {
					reply = "<Response><ReturnCode>16</ReturnCode><ErrorMsg>计费被拒绝</ErrorMsg></Response>";
				} else {
					reply = "<Response><ReturnCode>1</ReturnCode><ErrorMsg>请求被拒绝</ErrorMsg></Response>";
				}
				byte[] out = ("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" + reply).getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		server.start();
	}

	public static BillingServer start(int port) throws IOException {
		return new BillingServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(18081);
		System.out.println("billing stand-in on http://127.0.0.1:18081/");
	}
}
