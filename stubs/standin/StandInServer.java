// Stand-in for the app's song/version server and token/registration server (not reachable here): a local HTTP
// server that the app reaches as an HTTP proxy. /api/ requests are recorded and answered "true"; other GETs serve
// files from dataDir/<host>/<path>.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {

	private final File dataDir;
	private final int requestedPort;
	private final List<String> requests = new ArrayList<String>();
	private HttpServer server;

	public StandInServer(File dataDir, int port) {
		this.dataDir = dataDir;
		this.requestedPort = port;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The /api/ requests received so far, in order, each as http://host[:port]/path?query with the query decoded as a web server reads it ("+" is a space). */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	/** Starts on a free port and makes this JVM's plain HTTP connections go through it. */
	public static StandInServer startAsProxy(File dataDir) throws IOException {
		StandInServer s = new StandInServer(dataDir, 0);
		s.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		System.setProperty("http.nonProxyHosts", "");
		return s;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String hostPort = uri.getHost() != null
					? uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort())
					: String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			String host = hostPort.replaceFirst(":\\d+$", "");
			String path = uri.getPath() == null ? "/" : uri.getPath();
			if (path.startsWith("/api/")) {
				synchronized (requests) {
					requests.add("http://" + hostPort + path + (uri.getRawQuery() == null ? "" : "?" + URLDecoder.decode(uri.getRawQuery(), "UTF-8")));
				}
				send(ex, 200, "text/plain; charset=utf-8", "true".getBytes(StandardCharsets.UTF_8));
				return;
			}
			File file = new File(new File(dataDir, host), path);
			boolean inside = file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator);
			if (!"GET".equals(ex.getRequestMethod()) || !inside || !file.isFile()) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(ex, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".json")) {
			return "application/json; charset=utf-8";
		} else if (n.endsWith(".html") || n.endsWith(".aspx")) {
			return "text/html; charset=utf-8";
		} else if (n.endsWith(".mp3")) {
			return "audio/mpeg";
		} else if (n.endsWith(".png")) {
			return "image/png";
		}
		return "application/octet-stream";
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		s.start();
		System.out.println("StandInServer listening on 127.0.0.1:" + s.port());
	}
}
