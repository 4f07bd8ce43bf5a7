package com.obvivex.pub.framework.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.Env;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DBeanTest {

	@AfterEach
	void reset() {
		Env.USE_JDBC = "false";
		DBConnection.destroy();
	}

	private static int countUsers() throws Exception {
		try (ResultSet rs = DBConnection.getConnection().prepareStatement("select count(*) from t_user").executeQuery()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void jndiPathIsTheDefault() throws Exception {
		DBConnection.destroy();
		int before = TestContextFactory.connections;
		assertTrue(new DBean().connect());
		assertEquals(before + 1, TestContextFactory.connections);
		assertEquals(2, countUsers());
	}

	@Test
	void jdbcPathUsesTheConfiguredDriver() throws Exception {
		DBConnection.destroy();
		Env.USE_JDBC = "true";
		int before = TestContextFactory.connections;
		assertTrue(new DBean().connect());
		assertEquals(before, TestContextFactory.connections);
		assertEquals(2, countUsers());
	}

	@Test
	void connectTwiceIsRefused() throws Exception {
		DBean dbean = new DBean();
		dbean.connect();
		assertThrows(SQLException.class, dbean::connect);
		dbean.close();
		assertTrue(dbean.connect());
	}
}
