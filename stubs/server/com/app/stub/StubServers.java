package com.app.stub;

/**
 * Starts the three stand-in servers on 127.0.0.1, at the ports the app's manifest points at:
 * the app's backend (18080), the billing servers (18081) and the stats server (18082).
 */
public class StubServers {
	public static void main(String[] args) throws Exception {
		BackendServer.start(18080);
		BillingServer.start(18081);
		StatsServer.start(18082);
		System.out.println("stand-ins on 127.0.0.1: backend 18080, billing 18081, stats 18082");
	}
}
