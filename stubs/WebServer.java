// Stand-in for the two web pages MainMenu fetches, which can't be had here: the news site's page of
// the week's free champions and the app store's page of this app. A local HTTP server that the
// proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) reaches: it answers
// /news/index.php with the news page file and /store/apps/details with the store page file given
// to it, whatever the host, and 404 otherwise.
// Run: java stubs/WebServer.java PORT NEWS_PAGE_FILE STORE_PAGE_FILE
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WebServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Only the path is compared. The query string is ignored, so every request to a path
			// gets the same file.
			String file = path.equals("/news/index.php") ? args[1]
					: path.equals("/store/apps/details") ? args[2] : null;
			byte[] body = file == null ? new byte[0] : Files.readAllBytes(Paths.get(file));
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(file == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Serving on 127.0.0.1:" + args[0]);
	}
}
