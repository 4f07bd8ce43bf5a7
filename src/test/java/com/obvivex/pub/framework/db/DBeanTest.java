package com.obvivex.pub.framework.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.Env;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.Context;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Covers both ways DBean obtains its connection, through JDBC or through JNDI via
 * TestContextFactory, and the rule that one DBean cannot connect twice without closing. The
 * TestContextFactory counter shows which path was taken.
 */
class DBeanTest {

	@AfterEach
	void reset() {
		Env.USE_JDBC = "true";
		DBConnection.destroy();
	}

	private static int countUsers() throws Exception {
		// The example database holds two users, so each path must reach the same data.
		try (ResultSet rs = DBConnection.getConnection().prepareStatement("select count(*) from t_user").executeQuery()) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void jndiPathLooksTheDataSourceUp() throws Exception {
		DBConnection.destroy();
		Env.USE_JDBC = "false";
		// The system property selects TestContextFactory as the JNDI initial context factory; it
		// stays set afterwards, but the reset makes later tests take the JDBC path.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, TestContextFactory.class.getName());
		int before = TestContextFactory.connections;
		assertTrue(new DBean().connect());
		// One new connection from the fake DataSource proves the JNDI path was used.
		assertEquals(before + 1, TestContextFactory.connections);
		assertEquals(2, countUsers());
	}

	@Test
	void jdbcPathUsesTheConfiguredDriver() throws Exception {
		DBConnection.destroy();
		int before = TestContextFactory.connections;
		assertTrue(new DBean().connect());
		// The counter is unchanged, so no JNDI lookup took place.
		assertEquals(before, TestContextFactory.connections);
		assertEquals(2, countUsers());
	}

	@Test
	void connectTwiceIsRefused() throws Exception {
		DBean dbean = new DBean();
		dbean.connect();
		// A second connect on the same open DBean throws SQLException; after close it connects
		// again.
		assertThrows(SQLException.class, dbean::connect);
		dbean.close();
		assertTrue(dbean.connect());
	}
}
