package com.nd.old.mms.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Calls a method of the robot's web service: the parameters go, in order, as a form POST to
 * URL/method, and the answer is the text of the XML document it returns. The service's address
 * is the system property robot.url; without it no server can be reached.
 */
public class WebServicesHandler {
	public static final String URL_PROPERTY = "robot.url";

	public static ResultState submit(String method, LinkedHashMap<String, Object> props)
			throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> e : props.entrySet()) {
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
		}
		HttpURLConnection conn;
		int code;
		try {
			conn = (HttpURLConnection) new URL(System.getProperty(URL_PROPERTY) + "/" + method).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			code = conn.getResponseCode();
		} catch (IOException e) {
			// Not reachable: no network, no server, or no address set
			return new ResultState(-1, e.toString());
		}
		try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			String text = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement().getTextContent();
			return new ResultState(code == HttpURLConnection.HTTP_OK ? 0 : code, text);
		}
	}
}
