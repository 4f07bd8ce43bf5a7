/*
 * Checks the code table lookups, the data-loading calls behind the page widget, and the rendering
 * of the code table tag. The database and cached tests expect the SEX rows 1/男/M, 2/女/F and 3/U.
 * The lookups return the row's id, code or description, keyed by id or by code, with the table
 * name matched in any case. A whereClause sent to loadData, loadDataFuzzy or the servlet is
 * accepted only after a tag with that clause has been rendered in the same session. That is why
 * renderTagWithWhereClause runs before each such call.
 */
package com.obvivex.pub.taglib.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.framework.exception.ApplicationException;
import com.obvivex.pub.framework.exception.GenericException;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

class CodeTableTest {

	@Test
	void looksUpRowsFromTheDatabase() {
		assertEquals("女", CodeTable.getDescById("SEX", "2"));
		assertEquals("F", CodeTable.getCodeById("SEX", "2"));
		assertEquals("3", CodeTable.getIdByCode("SEX", "U"));
		assertEquals("男", CodeTable.getDescByCode("sex", "M"));
		// An empty id gives an empty string rather than CODE_NOT_FOUND, while an unknown id such
		// as 9 gives CODE_NOT_FOUND. getCodeDescForOut returns id, description and code in that
		// order, and puts an error text in the description slot when the id is missing.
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
		// The lookup methods report an unknown table in their return value, while loadData reports
		// it by throwing ApplicationException.
		assertEquals("Error:Code Table not defined in T_CODE_TABLE!", CodeTable.getDescById("NO_TABLE", "1"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("tableName", "NO_TABLE");
		assertThrows(ApplicationException.class, () -> new CodeTable().loadData(request, new MockHttpServletResponse()));
	}

	/** 在 request 的 session 中渲染一个带 whereClause 的文本框代码表标签，页面之后可以传回这个条件 */
	private static void renderTagWithWhereClause(MockHttpServletRequest request, String whereClause) throws Exception {
		CodeTableTag tag = new CodeTableTag();
		tag.setTableName("SEX");
		tag.setFieldName("sex");
		tag.setStyle(2);
		tag.setWhereClause(whereClause);
		render(tag, request);
	}

	@Test
	void loadsDataExactAndFuzzy() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("tableName", "SEX");
		request.setParameter("code", "F");
		// An exact code returns a JSON array of [id, description, code] rows; here F matches only
		// row 2.
		assertEquals("[[\"2\",\"女\",\"F\"]]", new CodeTable().loadData(request, new MockHttpServletResponse()));

		// With an empty code and the clause sex_id > 1, the fuzzy load keeps rows 2 and 3, and the
		// second row's code is U. A clause naming an unknown column fails in the database as a
		// GenericException, which the servlet turns into a ServletException.
		renderTagWithWhereClause(request, "sex_id > 1");
		request.setParameter("code", "");
		request.setParameter("whereClause", "sex_id > 1");
		String[][] rows = new CodeTable().loadDataFuzzy(request, new MockHttpServletResponse());
		assertEquals(2, rows.length);
		assertEquals("U", rows[1][2]);

		renderTagWithWhereClause(request, "no_such_column = 1");
		request.setParameter("whereClause", "no_such_column = 1");
		assertThrows(GenericException.class, () -> new CodeTable().loadDataFuzzy(request, new MockHttpServletResponse()));
		assertThrows(ServletException.class, () -> new DisplayCodeTableServlet().service(request, new MockHttpServletResponse()));
	}

	@Test
	void whereClauseNotRenderedByAPageIsRefused() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("tableName", "SEX");
		request.setParameter("whereClause", "sex_id > 1");
		assertThrows(ApplicationException.class, () -> new CodeTable().loadData(request, new MockHttpServletResponse()));
		assertThrows(ApplicationException.class, () -> new CodeTable().loadDataFuzzy(request, new MockHttpServletResponse()));
		assertThrows(ServletException.class, () -> new DisplayCodeTableServlet().service(request, new MockHttpServletResponse()));
	}

	private static String render(CodeTableTag tag, MockHttpServletRequest request) throws Exception {
		// The page is built on the caller's request, so the tag sees the request's parameters and
		// shares its session with the later loadData calls.
		MockPageContext page = new MockPageContext(null, request);
		((MockHttpServletResponse) page.getResponse()).setCharacterEncoding("UTF-8");
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	void tagEscapesTheRedisplayedValueAndForgetsItOnReuse() throws Exception {
		CodeTableTag tag = new CodeTableTag();
		tag.setTableName("SEX_CACHED");
		tag.setFieldName("sex");
		tag.setStyle(2);
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("sex", "2'<b>");
		// Style 2 writes a hidden input holding the request value for the field. The quote and
		// angle bracket must come out as entities, or they would break out of the single-quoted
		// attribute.
		assertTrue(render(tag, request).contains("type='hidden' value='2&#39;&lt;b&gt;'"));

		tag = new CodeTableTag();
		tag.setTableName("SEX");
		tag.setFieldName("sex");
		request.setParameter("sex", "2");
		// Without a style the tag writes options and marks the one matching the request value. Run
		// again for sex2, which has no value, no option may stay selected from the previous run.
		assertTrue(render(tag, request).contains("<option value=\"2\" selected>"));
		// 容器复用同一个标签实例，下一个字段在请求中没有值
		tag.setFieldName("sex2");
		assertFalse(render(tag, request).contains("selected"));
	}
}
