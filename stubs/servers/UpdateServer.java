// Stand-in for the game's update server (a game's server is not rebuilt). It answers the version
// check (gamecode, promotionCode, versionCode by GET or POST) on any path with the JSON that
// VersionService reads, and serves the APK with its length and byte ranges (206).
// Start: java stubs/servers/UpdateServer.java port=8090 apk=FILE versionCode=2 [versionName=2.0]
//        [forceUpdate=false] [allowUpdate=true] [improvments=TEXT] [rate=BYTES_PER_SECOND]
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class UpdateServer {
	private final Map<String, String> options = new HashMap<>();
	private final File apk;
	private final String md5;
	private final HttpServer server;

	private UpdateServer(String... args) throws Exception {
		for (String arg : args) {
			int eq = arg.indexOf('=');
			options.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		apk = new File(options.get("apk"));
		md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(option("port", "8090"))), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "update-server");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
	}

	/** Starts a server; args as on the command line (port=0 picks a free port). */
	public static UpdateServer start(String... args) throws Exception {
		return new UpdateServer(args);
	}

	public static void main(String[] args) throws Exception {
		System.out.println("update server on port " + start(args).port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private String option(String name, String fallback) {
		return options.getOrDefault(name, fallback);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		try {
			if (exchange.getRequestURI().getPath().equals("/" + apk.getName())) {
				serveApk(exchange);
			} else {
				checkVersion(exchange);
			}
		} catch (Exception e) {
			System.out.println("update server: " + e);
		} finally {
			exchange.close();
		}
	}

	private void checkVersion(HttpExchange exchange) throws Exception {
		String query = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod())) {
			query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, String> params = new HashMap<>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		System.out.println("update server: version check " + params);
		String json;
		String gamecode = params.get("gamecode");
		if (gamecode == null || gamecode.isEmpty()) {
			json = "{\"ret\":1,\"error_msg\":\"gamecode missing\"}";
		} else {
			int served = Integer.parseInt(option("versionCode", "1"));
			boolean latest = Integer.parseInt(params.getOrDefault("versionCode", "0")) >= served;
			String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + apk.getName();
			json = "{\"ret\":0,\"isLatestVersion\":" + latest + ",\"latestVersionInfo\":{\"versionCode\":" + served
					+ ",\"versionName\":" + quote(option("versionName", String.valueOf(served)))
					+ ",\"downloadUrl\":" + quote(url)
					+ ",\"forceUpdate\":" + Boolean.parseBoolean(option("forceUpdate", "false"))
					+ ",\"improvments\":" + quote(option("improvments", "New version " + served))
					+ ",\"MD5Str\":" + quote(md5)
					+ ",\"allowUpdate\":" + Boolean.parseBoolean(option("allowUpdate", "true")) + "}}";
		}
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
	}

	private void serveApk(HttpExchange exchange) throws Exception {
		long length = apk.length();
		long start = 0;
		long end = length - 1;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] bounds = range.substring(6).split("-", 2);
			start = Long.parseLong(bounds[0]);
			end = bounds[1].isEmpty() ? end : Math.min(end, Long.parseLong(bounds[1]));
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		System.out.println("update server: " + apk.getName() + " bytes " + start + "-" + end);
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(range == null ? 200 : 206, end - start + 1);
		int rate = Integer.parseInt(option("rate", "0"));
		byte[] buffer = new byte[rate > 0 ? Math.max(1, Math.min(8192, rate / 10)) : 8192];
		OutputStream out = exchange.getResponseBody();
		try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
			file.seek(start);
			for (long left = end - start + 1; left > 0;) {
				int len = file.read(buffer, 0, (int) Math.min(buffer.length, left));
				out.write(buffer, 0, len);
				out.flush();
				left -= len;
				if (rate > 0) {
					Thread.sleep(1000L * len / rate);
				}
			}
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
