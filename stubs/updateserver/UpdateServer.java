// Stand-in for the update server that LoadingActivity asks for versions (string vscheckurl). Plain Java,
// runnable on its own:
//   java stubs/updateserver/UpdateServer.java <port> <appname> <vscode> <jarvscode> <apk file> [<jar file>]
// POST /vscheck with {"appname":"<appname>"} answers {"vscode":..,"jarvscode":..,"apkurl":"http://127.0.0.1:<port>/<apk name>"};
// another appname gets 404. GET or POST /<file name> serves the apk or jar given.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateServer {
	private static final Pattern APPNAME = Pattern.compile("\"?appname\"?\\s*:\\s*\"([^\"]*)\"");

	public static HttpServer start(int port, final String appname, final int vscode, final int jarvscode,
			final File apk, final File jar) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/vscheck", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Matcher m = APPNAME.matcher(body);
			if (!m.find() || !m.group(1).equals(appname)) {
				reply(exchange, 404, new byte[0]);
				return;
			}
			String answer = "{\"vscode\":" + vscode + ",\"jarvscode\":" + jarvscode + ",\"apkurl\":\"" + base + apk.getName() + "\"}";
			reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			exchange.getRequestBody().readAllBytes();
			File file = name.equals(apk.getName()) ? apk : jar != null && name.equals(jar.getName()) ? jar : null;
			if (file == null || !file.isFile())
				reply(exchange, 404, new byte[0]);
			else
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 5) {
			System.err.println("usage: UpdateServer <port> <appname> <vscode> <jarvscode> <apk file> [<jar file>]");
			System.exit(2);
		}
		HttpServer server = start(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]),
				Integer.parseInt(args[3]), new File(args[4]), args.length > 5 ? new File(args[5]) : null);
		System.out.println("update server on http://127.0.0.1:" + server.getAddress().getPort() + "/vscheck");
	}
}
