/*
 * Stand-in for the app's server for tests and runs: a JUnit rule that starts a fresh PixelateServer on a free port
 * and points the JVM's HTTPS proxy (https.proxyHost/https.proxyPort, which OkHttp, Fresco and Glide follow) at it, so
 * the app's requests to https://203.0.113.10/platform/... reach it. Usage: @Rule public ServerRule server = new ServerRule();
 */
package com.dornevo.pixelate.server;

import org.junit.rules.ExternalResource;

public class ServerRule extends ExternalResource {

	private PixelateServer server;
	private String oldHost, oldPort;

	@Override
	protected void before() throws Throwable {
		server = new PixelateServer();
		int port = server.start(0);
		oldHost = System.getProperty("https.proxyHost");
		oldPort = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
	}

	@Override
	protected void after() {
		server.stop();
		restore("https.proxyHost", oldHost);
		restore("https.proxyPort", oldPort);
	}

	private static void restore(String key, String value) {
		if (value == null) System.clearProperty(key);
		else System.setProperty(key, value);
	}

	public PixelateServer server() {
		return server;
	}

	/** The last SMS code getCode issued to this phone, or null. */
	public String smsCode(String mobile) {
		return server.smsCode(mobile);
	}

	/** A new account with the MD5 password the app would send; it is logged in (token set). */
	public PixelateServer.User addUser(String mobile, String md5Password) {
		return server.addUser(mobile, md5Password);
	}

	/** Moves an order as the merchant would, e.g. to 2 (shipped) or 6 (return accepted). */
	public void setOrderStatus(String orderNo, int status) {
		server.setOrderStatus(orderNo, status);
	}
}
