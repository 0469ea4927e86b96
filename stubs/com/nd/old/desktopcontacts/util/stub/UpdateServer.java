package com.nd.old.desktopcontacts.util.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Stand-in for the update server that HttpUtils.getUpdateUrl asks (it cannot be had here).
 * Serves on 127.0.0.1 only and holds the latest version of one app (its softid): a GET with the
 * query getUpdateUrl builds (mt=4, qt=1502, version=VERSIONCODE, softid=ID, ...) answers
 * &lt;update&gt;&lt;version&gt;NAME&lt;/version&gt;&lt;url&gt;DOWNLOAD&lt;/url&gt;&lt;information&gt;..&lt;/information&gt;&lt;/update&gt;
 * when the version asked about is older than the latest, the same with empty elements when it is
 * not. Point the app at it with the system property update.url = getUrl().
 */
public class UpdateServer {

	private final HttpServer mServer;
	private final String mSoftId;
	private final int mLatestCode;
	private final String mLatestName;
	private final String mInformation;

	private UpdateServer(int port, String softId, int latestCode, String latestName,
			String information) throws IOException {
		mSoftId = softId;
		mLatestCode = latestCode;
		mLatestName = latestName;
		mInformation = information;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/index.ashx", this::handle);
		mServer.start();
	}

	/** Starts a server on the loopback port given (0: any free port) holding the latest version. */
	public static UpdateServer start(int port, String softId, int latestCode, String latestName,
			String information) throws IOException {
		return new UpdateServer(port, softId, latestCode, latestName, information);
	}

	/** The entry URL for update.url. */
	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/index.ashx";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body;
		int asked = Integer.parseInt(param(ex.getRequestURI().getRawQuery(), "version"));
		if (asked < mLatestCode) {
			String apk = mSoftId + "-" + mLatestName + ".apk";
			body = answer(mLatestName, getUrl().replace("/index.ashx", "/download/" + apk), mInformation);
		} else {
			body = answer("", "", "");
		}
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String answer(String version, String url, String information) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>" + esc(version)
				+ "</version><url>" + esc(url) + "</url><information>" + esc(information)
				+ "</information></update>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String param(String query, String name) throws IOException {
		for (String p : query.split("&")) {
			if (p.startsWith(name + "=")) {
				return URLDecoder.decode(p.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}
}
