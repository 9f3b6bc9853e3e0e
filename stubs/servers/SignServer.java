// Stand-in for the UnionPay sign server (a billing service is not rebuilt). It reads the one JSON
// order a client sends (the client keeps its side open), and answers respCode "0000" with
// merchantId, merchantOrderId, merchantOrderTime and a sign over the order, or respCode "0001"
// when the order lacks an id or a positive amount.
// Start: java stubs/servers/SignServer.java [port=9015] [merchantId=ID] [key=SIGNING_KEY]
package servers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignServer {
	private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
	private final Map<String, String> options = new HashMap<>();
	private final ServerSocket server;
	private final Thread thread;

	private SignServer(String... args) throws Exception {
		for (String arg : args) {
			int eq = arg.indexOf('=');
			options.put(arg.substring(0, eq), arg.substring(eq + 1));
		}
		server = new ServerSocket(Integer.parseInt(options.getOrDefault("port", "9015")), 50, InetAddress.getLoopbackAddress());
		thread = new Thread(this::serve, "sign-server");
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts a server; args as on the command line. */
	public static SignServer start(String... args) throws Exception {
		return new SignServer(args);
	}

	public static void main(String[] args) throws Exception {
		SignServer server = start(args);
		System.out.println("sign server on port " + server.server.getLocalPort());
		Thread.currentThread().join();
	}

	/** Closes the port; it is released once the serving thread has left accept. */
	public void stop() throws Exception {
		server.close();
		thread.join();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket client = server.accept()) {
				client.setSoTimeout(10000);
				Map<String, String> order = readOrder(client.getInputStream());
				System.out.println("sign server: order " + order);
				OutputStream out = client.getOutputStream();
				out.write(answer(order).getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (Exception e) {
				if (!server.isClosed()) {
					System.out.println("sign server: " + e);
				}
			}
		}
	}

	/** Reads one JSON object: up to the brace that closes the first one, outside strings. */
	private static Map<String, String> readOrder(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int depth = 0;
		boolean inString = false;
		boolean escaped = false;
		for (int b; (b = in.read()) != -1;) {
			bytes.write(b);
			char c = (char) b;
			if (inString) {
				inString = escaped || c != '"';
				escaped = !escaped && c == '\\';
			} else if (c == '"') {
				inString = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				break;
			}
		}
		Map<String, String> order = new HashMap<>();
		Matcher matcher = FIELD.matcher(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		while (matcher.find()) {
			order.put(matcher.group(1), matcher.group(2));
		}
		return order;
	}

	private String answer(Map<String, String> order) throws Exception {
		String orderId = order.getOrDefault("merchantOrderId", "");
		String time = order.getOrDefault("merchantOrderTime", "");
		String amount = order.getOrDefault("merchantOrderAmt", "");
		if (orderId.isEmpty() || !amount.matches("0*[1-9]\\d*")) {
			return "{\"respCode\":\"0001\",\"respDesc\":\"order needs an id and a positive amount\"}";
		}
		String merchantId = options.getOrDefault("merchantId", "898000000000001");
		String signed = merchantId + "|" + orderId + "|" + time + "|" + amount + "|" + options.getOrDefault("key", "sign-key");
		String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))));
		return "{\"respCode\":\"0000\",\"merchantId\":\"" + merchantId + "\",\"merchantOrderId\":\"" + orderId
				+ "\",\"merchantOrderTime\":\"" + time + "\",\"sign\":\"" + sign + "\"}";
	}
}
