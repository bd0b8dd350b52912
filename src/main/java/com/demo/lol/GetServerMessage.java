/*
 * Downloads the body at a URL with HttpURLConnection and returns it as text; any connect or read
 * failure is thrown as IOException, and the connection is disconnected in every case.
 */
package com.demo.lol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a web page for MainMenu. A failure throws, and MainMenu falls back to the stored week.
 */
public class GetServerMessage {

	public String stringQuery(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			// The whole body is decoded as UTF-8, whatever charset the server declares.
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
