/*
 * Stand-in for an Oracle Database server (none can be had here): a JDBC driver whose connections run
 * on an in-memory H2 database in Oracle mode. H2 runs sequences with dual, NVL and TO_CHAR as they are;
 * the two Oracle forms it lacks are rewritten with JSqlParser before H2 sees a statement:
 *   - START WITH ... CONNECT BY ... PRIOR: the table becomes a recursive WITH query (the START WITH rows,
 *     then every row whose CONNECT BY condition holds against a row already found), so the query's own
 *     WHERE, select list and ORDER BY apply after the walk;
 *   - x = t.y(+): t becomes a LEFT JOIN on that condition.
 * Parameters are numbered (?1, ?2 ...) before a rewrite, so they keep their meaning; other SQL reaches H2
 * unchanged. URL: jdbc:oracle-standin:NAME[;SCRIPTS=a.sql,b.sql] (classpath scripts run on first connection).
 * Test scope only (pom.xml); see stubs/ in README.md.
 */
package standin.oracle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.OracleHierarchicalExpression;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.SupportsOldOracleJoinSyntax;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.util.TablesNamesFinder;

public class OracleStandInDriver implements Driver {

	private static final String PREFIX = "jdbc:oracle-standin:";
	private static final Pattern ORACLE_FORMS = Pattern.compile("(?is).*(\\bconnect\\s+by\\b|\\(\\+\\)).*");
	private static final Set<String> STARTED = new HashSet<String>();

	static {
		try {
			DriverManager.registerDriver(new OracleStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String[] parts = url.substring(PREFIX.length()).split(";SCRIPTS=", 2);
		final Connection h2 = DriverManager.getConnection("jdbc:h2:mem:" + parts[0]
				+ ";MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=KEY,VALUE", info);
		synchronized (STARTED) {
			if (STARTED.add(parts[0]) && parts.length > 1) {
				try (Statement st = h2.createStatement()) {
					for (String script : parts[1].split(",")) {
						st.execute("RUNSCRIPT FROM 'classpath:/" + script.trim() + "'");
					}
				}
			}
		}
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if (args != null && args.length > 0 && args[0] instanceof String
							&& (method.getName().startsWith("prepare") || method.getName().startsWith("execute"))) {
						args[0] = rewrite(h2, (String) args[0]);
					}
					try {
						return method.invoke(h2, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	/** Rewrites the Oracle forms H2 lacks; other SQL is returned as it is. */
	static String rewrite(Connection h2, String sql) throws SQLException {
		if (!ORACLE_FORMS.matcher(sql).matches()) {
			return sql;
		}
		try {
			net.sf.jsqlparser.statement.Statement statement = CCJSqlParserUtil.parse(numberParameters(sql));
			final List<PlainSelect> selects = new ArrayList<PlainSelect>();
			new TablesNamesFinder<Void>() {
				@Override
				public <S> Void visit(PlainSelect plainSelect, S context) {
					super.visit(plainSelect, context);
					selects.add(plainSelect); // inner selects come first
					return null;
				}
			}.getTables(statement);
			List<String> walks = new ArrayList<String>();
			for (PlainSelect select : selects) {
				rewriteOuterJoins(select);
				if (select.getOracleHierarchical() != null) {
					walks.add(rewriteHierarchy(h2, select, walks.size()));
				}
			}
			String result = statement.toString();
			for (int i = walks.size() - 1; i >= 0; i--) {
				if (result.contains(placeholder(i))) {
					List<String> definitions = new ArrayList<String>();
					define(i, walks, definitions);
					result = result.replace(placeholder(i), "(WITH RECURSIVE " + String.join(", ", definitions) + " SELECT * FROM " + walkName(i) + ")");
				}
			}
			return result;
		} catch (Exception e) {
			throw new SQLException("Oracle stand-in cannot rewrite: " + sql, e);
		}
	}

	/** H2 takes no WITH inside a WITH: the walks a walk holds are defined beside it, before it. */
	private static void define(int index, List<String> walks, List<String> definitions) {
		String definition = walks.get(index);
		for (int i = index - 1; i >= 0; i--) {
			if (definition.contains(placeholder(i))) {
				define(i, walks, definitions);
				definition = definition.replace(placeholder(i), walkName(i));
			}
		}
		if (!definitions.contains(definition)) { // a walk held twice is defined once
			definitions.add(definition);
		}
	}

	/** Numbers the ? parameters outside string literals: ?1, ?2 ... */
	private static String numberParameters(String sql) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		int n = 0;
		for (char c : sql.toCharArray()) {
			quoted ^= c == '\'';
			sb.append(c);
			if (c == '?' && !quoted) {
				sb.append(++n);
			}
		}
		return sb.toString();
	}

	private static String walkName(int i) {
		return "ORACLE_STANDIN_H" + i;
	}

	private static String placeholder(int i) {
		return "ORACLE_STANDIN_WALK_" + i;
	}

	/** FROM t [a] ... START WITH s CONNECT BY c  ->  FROM (WITH RECURSIVE walk(cols) AS (...) SELECT * FROM walk) a;
	 * returns the walk's definition, the select holds a placeholder for it. */
	private static String rewriteHierarchy(Connection h2, PlainSelect select, int index) throws SQLException {
		if (!(select.getFromItem() instanceof Table) || select.getJoins() != null) {
			throw new SQLException("only a hierarchical query over one table is supported");
		}
		Table table = (Table) select.getFromItem();
		final String alias = table.getAlias() == null ? table.getName() : table.getAlias().getName();
		final String walk = walkName(index);
		OracleHierarchicalExpression hierarchy = select.getOracleHierarchical();
		Expression connect = hierarchy.getConnectExpression();
		qualify(connect, alias, walk);

		List<String> columns = new ArrayList<String>();
		try (ResultSet rs = h2.getMetaData().getColumns(null, null, table.getName().toUpperCase(), null)) {
			while (rs.next()) {
				columns.add(rs.getString("COLUMN_NAME"));
			}
		}
		String from = table.getName() + " " + alias;
		String start = hierarchy.getStartExpression() == null ? "1=1" : hierarchy.getStartExpression().toString();
		String sql = walk + "(" + String.join(",", columns) + ") AS (SELECT " + alias + ".* FROM " + from
				+ " WHERE " + start + " UNION SELECT " + alias + ".* FROM " + from + ", " + walk + " WHERE " + connect + ")";
		select.setOracleHierarchical(null);
		select.setFromItem(new Table(placeholder(index)).withAlias(table.getAlias() == null
				? new net.sf.jsqlparser.expression.Alias(table.getName(), false) : table.getAlias()));
		return sql;
	}

	/** PRIOR side columns name the row already found (walk); the others the table itself (alias). */
	private static void qualify(Expression expression, final String alias, final String walk) {
		expression.accept(new ExpressionVisitorAdapter<Void>() {
			@Override
			public <S> Void visitBinaryExpression(net.sf.jsqlparser.expression.BinaryExpression expr, S context) {
				if (expr instanceof SupportsOldOracleJoinSyntax
						&& ((SupportsOldOracleJoinSyntax) expr).getOraclePriorPosition() != SupportsOldOracleJoinSyntax.NO_ORACLE_PRIOR) {
					SupportsOldOracleJoinSyntax prior = (SupportsOldOracleJoinSyntax) expr;
					boolean priorLeft = prior.getOraclePriorPosition() == SupportsOldOracleJoinSyntax.ORACLE_PRIOR_START;
					prior.setOraclePriorPosition(SupportsOldOracleJoinSyntax.NO_ORACLE_PRIOR);
					setTable(priorLeft ? expr.getLeftExpression() : expr.getRightExpression(), walk);
					setTable(priorLeft ? expr.getRightExpression() : expr.getLeftExpression(), alias);
					return null;
				}
				return super.visitBinaryExpression(expr, context);
			}
		}, null);
	}

	private static void setTable(Expression expression, final String table) {
		expression.accept(new ExpressionVisitorAdapter<Void>() {
			@Override
			public <S> Void visit(Column column, S context) {
				column.setTable(new Table(table));
				return null;
			}
		}, null);
	}

	/** WHERE ... AND x = t.y(+)  ->  LEFT JOIN t ON x = t.y */
	private static void rewriteOuterJoins(PlainSelect select) throws SQLException {
		if (select.getWhere() == null || select.getJoins() == null) {
			return;
		}
		List<Expression> conditions = new ArrayList<Expression>();
		flatten(select.getWhere(), conditions);
		Expression where = null;
		for (Expression condition : conditions) {
			int side = condition instanceof SupportsOldOracleJoinSyntax
					? ((SupportsOldOracleJoinSyntax) condition).getOldOracleJoinSyntax() : SupportsOldOracleJoinSyntax.NO_ORACLE_JOIN;
			if (side == SupportsOldOracleJoinSyntax.NO_ORACLE_JOIN) {
				where = where == null ? condition : new AndExpression(where, condition);
				continue;
			}
			net.sf.jsqlparser.expression.BinaryExpression binary = (net.sf.jsqlparser.expression.BinaryExpression) condition;
			// ORACLE_JOIN_LEFT: x = t.y(+), a left join of t
			Expression optional = side == SupportsOldOracleJoinSyntax.ORACLE_JOIN_LEFT ? binary.getRightExpression() : binary.getLeftExpression();
			if (!(optional instanceof Column) || ((Column) optional).getTable() == null) {
				throw new SQLException("(+) needs a qualified column: " + condition);
			}
			((SupportsOldOracleJoinSyntax) condition).setOldOracleJoinSyntax(SupportsOldOracleJoinSyntax.NO_ORACLE_JOIN);
			joinOf(select, ((Column) optional).getTable().getName()).addOnExpression(condition);
		}
		select.setWhere(where);
	}

	private static Join joinOf(PlainSelect select, String name) throws SQLException {
		for (Join join : select.getJoins()) {
			Table table = join.getRightItem() instanceof Table ? (Table) join.getRightItem() : null;
			if (table != null && (name.equalsIgnoreCase(table.getName())
					|| table.getAlias() != null && name.equalsIgnoreCase(table.getAlias().getName()))) {
				join.setSimple(false);
				join.setLeft(true);
				return join;
			}
		}
		throw new SQLException("(+) table is not a joined table: " + name);
	}

	private static void flatten(Expression expression, List<Expression> conditions) {
		if (expression instanceof AndExpression) {
			flatten(((AndExpression) expression).getLeftExpression(), conditions);
			flatten(((AndExpression) expression).getRightExpression(), conditions);
		} else {
			conditions.add(expression);
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() {
		return Logger.getLogger(OracleStandInDriver.class.getName());
	}
}
