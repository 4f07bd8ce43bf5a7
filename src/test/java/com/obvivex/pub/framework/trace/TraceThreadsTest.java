/*
 * Runs SessionTraceThread, AccessLogThread and LogoutThread directly on the test thread and reads
 * back the rows they write.
 */
package com.obvivex.pub.framework.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.framework.db.DBConnection;
import com.obvivex.pub.framework.db.DBean;
import com.obvivex.pub.framework.trace.model.AccessLog;
import com.obvivex.pub.framework.trace.model.SessionTrace;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class TraceThreadsTest {

	/**
	 * Connects, runs the query with the single parameter, asserts that a row exists and returns
	 * its columns as strings.
	 */
	private static String[] row(String sql, String id) throws Exception {
		new DBean().connect();
		PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
		ps.setString(1, id);
		try (ResultSet rs = ps.executeQuery()) {
			assertTrue(rs.next(), sql);
			String[] row = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = rs.getString(i + 1);
			}
			return row;
		}
	}

	@Test
	void sessionAccessAndLogoutRowsAreWritten() throws Exception {
		MockHttpSession session = new MockHttpSession();
		SessionTrace trace = new SessionTrace();
		trace.setUserId("2");
		trace.setSessionId(session.getId());
		trace.setLoginIp("127.0.0.1");
		trace.setLoginTime(new Timestamp(System.currentTimeMillis()));
		trace.setAppCode("EXAMPLE");
		// Calls run() rather than start(), so the row is written before the query below runs.
		new SessionTraceThread(trace, session).run();

		// The thread stores the new trace ID in the session under "trace_id"; the later threads
		// and queries rely on it.
		String traceId = (String) session.getAttribute("trace_id");
		assertNotNull(traceId);
		String[] traceRow = row("select user_id, session_id, login_ip, app_code from t_session_trace where trace_id = ?", traceId);
		assertEquals("2", traceRow[0]);
		assertEquals(session.getId(), traceRow[1]);
		assertEquals("EXAMPLE", traceRow[3]);

		AccessLog accessLog = new AccessLog();
		accessLog.setAccessTime(new Timestamp(System.currentTimeMillis()));
		accessLog.setNodeId("110");
		accessLog.setUrl("/system/user.jsp");
		accessLog.setCheckResult("Y");
		// Writing the same AccessLog twice gives two rows under this session's trace, each with
		// its own log_id.
		new AccessLogThread(accessLog, session).run();
		new AccessLogThread(accessLog, session).run();
		// max() reads the shared values of both identical rows, and count(distinct log_id)
		// confirms two separate IDs; counts come back as strings such as "2".
		String[] logRow = row("select count(*), max(node_id), max(url), max(check_result), count(distinct log_id) from t_access_log where trace_id = ?", traceId);
		assertEquals("2", logRow[0]);
		assertEquals("110", logRow[1]);
		assertEquals("/system/user.jsp", logRow[2]);
		assertEquals("2", logRow[4]);

		// Logout stamps logout_time on the trace row and last_logout_time on user 2's row.
		new LogoutThread(traceId, new Timestamp(System.currentTimeMillis())).run();
		assertNotNull(row("select logout_time from t_session_trace where trace_id = ?", traceId)[0]);
		assertNotNull(row("select last_logout_time from t_user where user_id = ?", "2")[0]);
	}
}
