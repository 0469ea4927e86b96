package com.nd.old.mms.net.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the robot's web service that WebServicesHandler calls (it cannot be had here).
 * Serves on 127.0.0.1 only: POST /AskFor with the form fields imsei and ask answers
 * <string>ANSWER</string>, the answer worked out from the question: a sum such as "12 * 3" is
 * worked out, a question about the time or the date gets the server's clock, and anything else
 * is answered with the question's own words counted back.
 * Point the app at it with the system property robot.url = getUrl().
 */
public class RobotServer {
    private static final Pattern SUM = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*([-+*/xX])\\s*(-?\\d+(?:\\.\\d+)?)");

    private final HttpServer mServer;

    private RobotServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/AskFor", this::handle);
        mServer.start();
    }

    /** Starts a server on the loopback port given (0: any free port). */
    public static RobotServer start(int port) throws IOException {
        return new RobotServer(port);
    }

    /** The base URL for robot.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        for (String p : buf.toString("UTF-8").split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(p.substring(0, eq), "UTF-8"), URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
            }
        }
        String text = answer(form.get("ask").trim());
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><string>" + text.replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;") + "</string>").getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String answer(String ask) {
        Matcher m = SUM.matcher(ask);
        if (m.find()) {
            double a = Double.parseDouble(m.group(1)), b = Double.parseDouble(m.group(3));
            String op = m.group(2);
            if (op.equals("/") && b == 0) {
                return "Nothing can be divided by zero.";
            }
            double r = op.equals("+") ? a + b : op.equals("-") ? a - b : op.equals("/") ? a / b : a * b;
            String s = r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
            return m.group(1) + " " + op + " " + m.group(3) + " = " + s;
        }
        String lower = ask.toLowerCase(Locale.ROOT);
        if (lower.contains("time")) {
            return "It is " + new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date()) + " now.";
        }
        if (lower.contains("date") || lower.contains("today") || lower.contains("day is")) {
            return "Today is " + new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.ENGLISH).format(new Date()) + ".";
        }
        String[] words = ask.isEmpty() ? new String[0] : ask.split("\\s+");
        return words.length == 0 ? "Please ask me something."
                : "You asked about \"" + words[words.length - 1].replaceAll("\\p{Punct}+$", "") + "\" in "
                        + words.length + (words.length == 1 ? " word" : " words")
                        + ". Ask me the time, the date or a sum such as 3 + 4.";
    }
}
