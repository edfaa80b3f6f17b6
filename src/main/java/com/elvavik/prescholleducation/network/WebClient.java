/*
 * Performs a blocking HTTP GET on a full URL string and returns the body as one string, decoded as
 * GB2312, logging the URL and the body under GL_NET.
 */
package com.elvavik.prescholleducation.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class WebClient {
	/**
	 * Client http Request
	 * GET
	 * @param param
	 * @return
	 * @throws IOException
	 */
	public static String send(String param) throws IOException {
		// A malformed param makes the URL constructor throw MalformedURLException, an IOException
		// subclass, which surfaces through the declared throws.
		URL eurl = new URL(param);
		URLConnection l_connection = eurl.openConnection();

		Log.i("GL_NET", "URL:" + param);

		StringBuffer sbBuffer = new StringBuffer();

		InputStream l_urlStream = l_connection.getInputStream();

		BufferedReader l_reader = new BufferedReader(new InputStreamReader(
				l_urlStream, "gb2312"));
		// readLine drops line terminators, so the lines are joined with nothing between them: a
		// body of "a\nb" returns "ab". The loop stops at the first null, which marks the end of
		// the stream.
		do {

			String sCurrentLine = l_reader.readLine();

			if (sCurrentLine != null)
				sbBuffer.append(sCurrentLine);
			else
				break;
		} while (true);
		Log.i("GL_NET", sbBuffer.toString());
		return sbBuffer.toString();

	}
}
