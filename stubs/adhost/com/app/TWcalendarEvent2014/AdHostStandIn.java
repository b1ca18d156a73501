// Stand-in for the ad host that AdDialogDownload reads (www.adhost.example, not reachable here):
// a loopback HTTP file server for the tests and the start, serving stubs/adhost/www.
package com.app.TWcalendarEvent2014;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the files of a folder under /ad/twcalendarevent2014/ on 127.0.0.1, and points the JVM's
 * HTTP proxy at itself, so the app's fixed URLs reach it unchanged.
 */
public class AdHostStandIn {
	public static final String PATH = "/ad/twcalendarevent2014/";
	private final HttpServer server;
	public int requests = 0;

	public AdHostStandIn(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests++;
			String path = exchange.getRequestURI().getPath();
			File file = new File(folder, path.startsWith(PATH) ? path.substring(PATH.length()) : "");
			boolean found = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
			byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/**
	 * Stops serving; the proxy setting stays, so the host is then down.
	 */
	public void stop() {
		server.stop(0);
	}
}
