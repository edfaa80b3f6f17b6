/*
 * Checks three core pieces outside any screen. The first is the application singleton, the web
 * server address format and the chat keyword filter. The second is the UserProfileDao insert,
 * update, query and clear cycle through the provider. The third is HttpMgr's JSON GET, file
 * upload, HTTP status errors and connection errors, run against a JDK HttpServer started inside
 * the test.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixtalin.t1ool.framework.exception.HttpStatusCodeException;
import com.ixtalin.t1ool.framework.exception.NetworkConnectionException;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.model.UserProfile;
import com.ixtalin.t1ool.model.dao.UserProfileDao;
import com.sun.net.httpserver.HttpServer;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application, the provider and HttpMgr, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void applicationStartsItsParts() {
		// The application Robolectric created must be the same object the static getInstance hands
		// out.
		XActionApplication app = (XActionApplication) RuntimeEnvironment.getApplication();
		assertTrue(app == XActionApplication.getInstance());
		com.elvavik.prescholleducation.model.Cookies.setWebSvr("127.0.0.1:1/a");
		assertEquals("http://127.0.0.1:1/a", com.elvavik.prescholleducation.model.Cookies.getWebSvr());
		// The chat events are registered: a message goes through RongCloudEvent's keyword check.
		assertNotNull(RongCloudEvent.getInstance());
		RongIM.getInstance().setSendMessageListener(RongCloudEvent.getInstance());
		// The keywords are separated by a space. The second message contains the second keyword,
		// so sendMessage returns null for it, while the first contains neither keyword and comes
		// back non-null.
		com.ixtalin.t1ool.model.Cookies.setKeyword("坏话 广告");
		assertNotNull(RongIM.getInstance().sendMessage(new Message("1", new TextMessage("你好"))));
		assertNull(RongIM.getInstance().sendMessage(new Message("1", new TextMessage("打广告"))));
	}

	@Test
	public void userProfileGoesThroughTheProvider() {
		// Rows are keyed by the login account.
		com.ixtalin.t1ool.model.Cookies.saveAccountAndPassword("7", "");
		// No id is set on the profile; the DAO keys the row by the account saved above, which is
		// why the query uses 7.
		UserProfile profile = new UserProfile();
		profile.setNickName("小明");
		UserProfileDao.getInstance().insertOrUpdate(RuntimeEnvironment.getApplication(), profile);
		profile.setNickName("小红");
		// The second insertOrUpdate replaces the row instead of adding one, so the later nickname
		// is the one read back.
		UserProfileDao.getInstance().insertOrUpdate(RuntimeEnvironment.getApplication(), profile);
		assertEquals("小红", UserProfileDao.getInstance().query(RuntimeEnvironment.getApplication(), 7).getNickName());
		// clearMyData removes the current account's row, so the next query by 7 finds nothing and
		// returns null.
		UserProfileDao.getInstance().clearMyData(RuntimeEnvironment.getApplication());
		assertNull(UserProfileDao.getInstance().query(RuntimeEnvironment.getApplication(), 7));
	}

	@Test
	public void httpMgrAnswersAndFailures() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			// The handler echoes the raw query into "info", or uses fixed text when there is no
			// query, as with the upload. The body is encoded in GB2312 and the header declares
			// that charset, so the Chinese text only matches if HttpMgr decodes by the declared
			// charset.
			byte[] body = ("{\"ret\":\"success\",\"info\":\"" + (query == null ? "上传" : query) + "\"}").getBytes("GB2312");
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=GB2312");
			// Only the path /missing gets status 404, with the same body; every other path gets
			// 200.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("command", "x");
			// The echoed "command=x" shows that getJson puts its parameters into the query string.
			assertEquals("command=x", HttpMgr.getInstance().getJson(base + "/ok", params).getString("info"));
			File file = File.createTempFile("upload", ".jpg");
			// An empty file is enough, because the check only needs a readable path for postBitMap
			// to send.
			new FileOutputStream(file).close();
			// The upload carries no query, so the server answers with its fixed text.
			assertEquals("上传", HttpMgr.getInstance().postBitMap(base + "/up", file.getPath(), params).getString("info"));
			try {
				HttpMgr.getInstance().getJson(base + "/missing", params);
				fail();
			} catch (HttpStatusCodeException e) {
				// The status code must appear in the exception message.
				assertTrue(e.getMessage().contains("404"));
			}
		} finally {
			// The server is stopped before the last call, so that call's connection to the same
			// port fails.
			server.stop(0);
		}
		try {
			// A request to the stopped server must raise NetworkConnectionException carrying the
			// app's localized connection-error string.
			HttpMgr.getInstance().postJson(base + "/gone", new JSONObject(), false);
			fail();
		} catch (NetworkConnectionException e) {
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.erro_connection_server), e.getMessage());
		}
	}
}
