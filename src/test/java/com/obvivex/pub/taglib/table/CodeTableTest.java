package com.obvivex.pub.taglib.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obvivex.pub.framework.exception.ApplicationException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class CodeTableTest {

	@Test
	void looksUpRowsFromTheDatabase() {
		assertEquals("女", CodeTable.getDescById("SEX", "2"));
		assertEquals("F", CodeTable.getCodeById("SEX", "2"));
		assertEquals("3", CodeTable.getIdByCode("SEX", "U"));
		assertEquals("男", CodeTable.getDescByCode("sex", "M"));
		assertEquals("", CodeTable.getDescById("SEX", ""));
		assertEquals(CodeTable.CODE_NOT_FOUND, CodeTable.getDescById("SEX", "9"));
		assertArrayEquals(new String[] { "1", "男", "M" }, CodeTable.getCodeDescForOut("SEX", "1", null, null));
		assertEquals("Error:Can not get data by 9 !", CodeTable.getCodeDescForOut("SEX", "9", null, null)[1]);
	}

	@Test
	void looksUpCachedRowsUnderAnyCase() {
		assertEquals("未说明", CodeTable.getDescById("sex_cached", "3"));
		assertEquals("F", CodeTable.getCodeById("SEX_CACHED", "2"));
		assertEquals("1", CodeTable.getIdByCode("SEX_CACHED", "M"));
		assertEquals(CodeTable.CODE_NOT_FOUND, CodeTable.getDescByCode("SEX_CACHED", "X"));
	}

	@Test
	void undefinedTableIsReported() {
		assertEquals("Error:Code Table not defined in T_CODE_TABLE!", CodeTable.getDescById("NO_TABLE", "1"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("tableName", "NO_TABLE");
		assertThrows(ApplicationException.class, () -> new CodeTable().loadData(request, new MockHttpServletResponse()));
	}

	@Test
	void loadsDataExactAndFuzzy() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("tableName", "SEX");
		request.setParameter("code", "F");
		assertEquals("[[\"2\",\"女\",\"F\"]]", new CodeTable().loadData(request, new MockHttpServletResponse()));

		request.setParameter("code", "");
		request.setParameter("whereClause", "sex_id > 1");
		String[][] rows = new CodeTable().loadDataFuzzy(request, new MockHttpServletResponse());
		assertEquals(2, rows.length);
		assertEquals("U", rows[1][2]);

		request.setParameter("whereClause", "no_such_column = 1");
		assertNull(new CodeTable().loadDataFuzzy(request, new MockHttpServletResponse()));
	}
}
