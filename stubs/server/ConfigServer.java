/*
 * Stand-in for the remote config server that ConfigUpdateTask downloads its notice from. It
 * serves one config file over HTTP on 127.0.0.1, whatever the path asked for.
 * Start: java stubs/server/ConfigServer.java [port] [file]   (defaults: 8765, stubs/server/lvn04_new.txt)
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class ConfigServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		String file = args.length > 1 ? args[1] : "stubs/server/lvn04_new.txt";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(Paths.get(file));
			System.out.println("Served " + exchange.getRequestURI());
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Serving " + file + " on http://127.0.0.1:" + port + "/");
	}
}
