package com.nd.old.mms.net;

import com.nd.old.mms.util.HttpUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Calls a method of the robot's web service: the parameters go, in order, as a form POST to
 * URL/method, and the answer is the text of the XML document it returns. The service's address
 * is the system property robot.url; without it no server can be reached.
 */
public class WebServicesHandler {
	public static final String URL_PROPERTY = "robot.url";

	public static ResultState submit(String method, LinkedHashMap<String, Object> props)
			throws Exception {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> e : props.entrySet()) {
			// Null values are sent as "" rather than dropped, and the key order is kept.
			params.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
		}
		String answer;
		try {
			// For example, method "Ask" posts to the robot.url value followed by "/Ask".
			answer = HttpUtils.post(System.getProperty(URL_PROPERTY) + "/" + method, params);
		} catch (IOException | IllegalStateException e) {
			// Not reachable: no network, no server, or no address set (no target host)
			return new ResultState(-1, e.toString());
		}
		// The server was reached but gave no answer. This is thrown rather than returned as -1, so
		// callers can tell it from "not reachable".
		if (answer == null) {
			throw new IOException("The service refused " + method);
		}
		// A parse error is thrown as well. The result is all the text under the root element,
		// joined together.
		String text = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(answer))).getDocumentElement().getTextContent();
		return new ResultState(0, text);
	}
}
