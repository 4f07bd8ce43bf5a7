package com.obvivex.pub.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 示例 web 应用（example/webapp）在嵌入的 Jetty 10 中运行，测试以 HTTP 请求访问
 */
class ExampleWebAppTest {

	/**
	 * Shared by all tests: one server is started before the first test and stopped after the last.
	 */
	private static Server server;
	private static String base;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the OS choose a free port; the chosen one is read back into base once the
		// server is running.
		server = new Server(0);
		// 与 jetty:run 相同：/WEB-INF/classes 是库的 classes，jar 的 META-INF/resources 也是页面目录
		WebAppContext webApp = new WebAppContext() {
			@Override
			public Resource getResource(String path) throws java.net.MalformedURLException {
				// Requests for /WEB-INF/classes/... are served from target/classes, so the webapp
				// sees the freshly built library classes and resources.
				if (path.startsWith("/WEB-INF/classes/")) {
					return Resource.newResource(new File("target/classes", path.substring("/WEB-INF/classes/".length())));
				}
				return super.getResource(path);
			}
		};
		webApp.setContextPath("/");
		// Resources are looked up in the listed order, so a page in example/webapp takes
		// precedence over one with the same path in the library's META-INF/resources.
		webApp.setBaseResource(new ResourceCollection(Resource.newResource("example/webapp"), Resource.newResource("target/classes/META-INF/resources")));
		// Parent-first loading makes the webapp use the test classpath's classes, so the server
		// and tests such as loggedInRequestsAreTraced share the same DBConnection and other static
		// state.
		webApp.setParentLoaderPriority(true);
		// Registers Jasper so the .jsp pages are compiled and run.
		webApp.addServletContainerInitializer(new JettyJasperInitializer());
		server.setHandler(webApp);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/**
	 * JUnit creates a new instance per test method, so each test gets its own cookie store and
	 * session; the login in one test cannot leak into another.
	 */
	private final CookieManager cookies = new CookieManager();
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();

	/**
	 * Extra arguments are header name/value pairs; the guard skips headers() when none are given,
	 * because that builder method rejects an empty array.
	 */
	private HttpResponse<String> get(String path, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
		if (headers.length > 0) {
			request.headers(headers);
		}
		// Bodies are decoded as UTF-8 so the Chinese text in the assertions matches.
		return client.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
	}

	private HttpResponse<String> login(String userName) throws Exception {
		return login(userName, "pwd");
	}

	/**
	 * The form body is not URL-encoded, which only works for the plain ASCII names and passwords
	 * used here; HttpClient does not follow redirects by default, so callers see the 302 and its
	 * Location.
	 */
	private HttpResponse<String> login(String userName, String password) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/login.do"))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("user_name=" + userName + "&password=" + password)).build();
		return client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
	}

	@Test
	void protectedPageWithoutSessionGetsTheLoginPage() throws Exception {
		HttpResponse<String> page = get("/main.jsp");
		// Without a session the protected URL answers with the login form itself, carrying the
		// requested path /main.jsp as a value so the login can return there.
		assertTrue(page.body().contains("<form method=\"post\" action=\"/login.do\">"), page.body());
		assertTrue(page.body().contains("value=\"/main.jsp\""), page.body());

		HttpResponse<String> ajax = get("/main.jsp", "X-Requested-With", "XMLHttpRequest");
		// The same request marked as XMLHttpRequest gets a JSON answer with code 300 and the login
		// page path instead of HTML.
		assertTrue(ajax.body().startsWith("{\"code\":\"300\",\"message\":\"/login.jsp\""), ajax.body());
	}

	@Test
	void loginShowsTheMainPageWithMenuAndTags() throws Exception {
		HttpResponse<String> login = login("zhang");
		assertEquals(302, login.statusCode());
		assertTrue(login.headers().firstValue("Location").get().endsWith("/main.jsp"));

		String main = get("/main.jsp").body();
		// The menu markup shows leaf 110 with openMenu arguments id, name, parent id 100 and URL;
		// the later checks cover the formatted number 1,234.50, a button tag and a select with the
		// value 2 preselected.
		assertTrue(main.contains("<li class=\"leaf\" id=\"110\"><a href=\"javascript:openMenu('110','用户管理','100','/system/user.jsp')\">"), main);
		assertTrue(main.contains("value=\"1,234.50\""), main);
		assertTrue(main.contains("<input type=\"button\" value=\"新增\" class=\"button\" >"), main);
		assertTrue(main.contains("<select value=\"\" name=\"sex\"  class=\"select\"  id=\"sex\" >"), main);
		assertTrue(main.contains("<option value=\"2\" selected>女</option>"), main);
	}

	@Test
	void unknownUserOrWrongPasswordComesBackToTheLoginPage() throws Exception {
		HttpResponse<String> login = login("nobody");
		assertEquals(302, login.statusCode());
		// An unknown user is sent back to login.jsp, and so is a known user with a wrong password.
		assertTrue(login.headers().firstValue("Location").get().endsWith("/login.jsp"));

		login = login("admin", "wrong");
		assertTrue(login.headers().firstValue("Location").get().endsWith("/login.jsp"));
		// The failed login leaves no session user, so the protected page still shows the login
		// form.
		assertTrue(get("/main.jsp").body().contains("<form method=\"post\" action=\"/login.do\">"));
	}

	@Test
	void userWithoutTheModuleGetsTheNoPermissionPage() throws Exception {
		login("zhang");
		String page = get("/system/role.jsp").body();
		// User zhang has ID 2 and no module mapped to role.jsp, so the no-permission page names
		// both.
		assertTrue(page.contains("用户 2 无权访问 /system/role.jsp"), page);
	}

	@Test
	void logoutEndsTheSession() throws Exception {
		login("zhang");
		assertTrue(get("/logout.do").body().contains("注销成功!"));
		// After logout the protected page shows the timeout message rather than the plain login
		// form of a first visit.
		assertTrue(get("/main.jsp").body().contains("用户超时,请重新登录!"));
	}

	@Test
	void ajaxActionReturnsTheCodeTableRows() throws Exception {
		login("zhang");
		// A known action returns the matching code table rows as a JSON array of string arrays.
		assertEquals("[[\"2\",\"女\",\"F\"]]", get("/ajax.do?action=loadCode&tableName=SEX&code=F").body());
		// 未定义的动作、动作方法抛出的错误都交给 service 的错误处理
		assertEquals(500, get("/ajax.do?action=noSuchAction").statusCode());
		// The action exists, but an unknown table makes the action method fail, which also ends as
		// status 500.
		assertEquals(500, get("/ajax.do?action=loadCode&tableName=NO_TABLE").statusCode());
	}

	@Test
	void codeTableSearchRendersItsView() throws Exception {
		login("zhang");
		// The Chinese filter text must be URL-encoded; only rows whose description contains it are
		// rendered, so U ("未说明") appears and M does not.
		String page = get("/displayCodeTable.do?tableName=SEX&desc=" + URLEncoder.encode("说明", "UTF-8")).body();
		assertTrue(page.contains("<tr><td>U</td><td>未说明</td></tr>"), page);
		assertTrue(!page.contains("<td>M</td>"), page);
	}

	@Test
	void loggedInRequestsAreTraced() throws Exception {
		login("admin");
		get("/main.jsp");
		// Takes the first cookie for the server and drops everything from its first dot, so the
		// value matches the session ID stored in t_session_trace.
		String sessionId = cookies.getCookieStore().get(URI.create(base)).get(0).getValue().replaceAll("\\..*$", "");
		// Connecting a DBean sets up the connection that DBConnection.getConnection() returns
		// below.
		new DBean().connect();
		PreparedStatement ps = DBConnection.getConnection().prepareStatement(
				"select count(*) from t_session_trace ts, t_access_log al where ts.trace_id = al.trace_id"
						+ " and ts.session_id = ? and ts.user_id = 1 and al.url = '/main.jsp' and al.check_result = 'Y'");
		ps.setString(1, sessionId);
		int rows = 0;
		// Polls every 100 ms for at most 50 rounds, about 5 seconds, and stops as soon as a row
		// appears.
		for (int i = 0; i < 50 && rows == 0; i++) { // 日志由线程池写入
			Thread.sleep(100);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				rows = rs.getInt(1);
			}
		}
		// Exactly one trace and access-log pair must match: admin's ID 1, this session, /main.jsp
		// and check result Y.
		assertEquals(1, rows);
	}
}
