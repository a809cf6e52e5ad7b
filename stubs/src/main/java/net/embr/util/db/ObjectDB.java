// Stand-in for the missing net.embr library, written from its callers in this project.
package net.embr.util.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores IdbObj rows in one table. The subclass names the sequence, the table, its columns with
 * their types and the key columns, and maps its rows to and from column values in that order.
 */
public abstract class ObjectDB {
	
	private final String seq;
	private final String table;
	private final String[] elements;
	private final String[] types;
	private final String[] keys;
	
	public ObjectDB(String seq, String table, String[] elements, String[] types, String[] keys) {
		this.seq = seq;
		this.table = table;
		this.elements = elements;
		this.types = types;
		this.keys = keys;
	}
	
	/**
	 * Builds one row from the current line of rs, whose columns are the elements in order.
	 */
	public abstract IdbObj buildObject(ResultSet rs) throws SQLException;
	
	public abstract Object[] getElementObjects(IdbObj dbObj);
	
	public abstract Object[] getKeyObjects(IdbObj dbObj);
	
	/**
	 * Creates the sequence and the table, unless they exist. "long" is stored as bigint and
	 * "image" as longblob; any other type is used as it is.
	 */
	public void create(Connection conn) throws SQLException {
		String columns = "";
		for (int i = 0; i < elements.length; i++) {
			columns += elements[i] + " " + sqlType(types[i]) + ", ";
		}
		try (Statement st = conn.createStatement()) {
			st.execute("CREATE SEQUENCE IF NOT EXISTS " + seq);
			st.execute("CREATE TABLE IF NOT EXISTS " + table + " (" + columns
					+ "PRIMARY KEY (" + String.join(", ", keys) + "))");
		}
	}
	
	public long nextId(Connection conn) throws SQLException {
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR " + seq)) {
			rs.next();
			return rs.getLong(1);
		}
	}
	
	public int insert(Connection conn, IdbObj dbObj) throws SQLException {
		String sql = "INSERT INTO " + table + " (" + String.join(", ", elements) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(elements.length, "?")) + ")";
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			bind(ps, 0, getElementObjects(dbObj));
			return ps.executeUpdate();
		}
	}
	
	/**
	 * Every row when where gives "", else the rows that its predicate matches.
	 */
	public List<IdbObj> select(Connection conn, WhereSQLAbs where) throws SQLException {
		String sql = "SELECT " + String.join(", ", elements) + " FROM " + table;
		String predicate = where.toString();
		if (!predicate.isEmpty()) {
			sql += " WHERE " + predicate;
		}
		List<IdbObj> ret = new ArrayList<>();
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				ret.add(buildObject(rs));
			}
		}
		return ret;
	}
	
	public int update(Connection conn, IdbObj dbObj) throws SQLException {
		String sql = "UPDATE " + table + " SET " + String.join(" = ?, ", elements) + " = ? WHERE "
				+ String.join(" = ? AND ", keys) + " = ?";
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			Object[] values = getElementObjects(dbObj);
			bind(ps, 0, values);
			bind(ps, values.length, getKeyObjects(dbObj));
			return ps.executeUpdate();
		}
	}
	
	private static void bind(PreparedStatement ps, int offset, Object[] values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof ByteArrayBlob) {
				ps.setBytes(offset + i + 1, ((ByteArrayBlob) values[i]).getBytes());
			}
			else {
				ps.setObject(offset + i + 1, values[i]);
			}
		}
	}
	
	private static String sqlType(String type) {
		switch (type) {
			case "long":
				return "bigint";
			case "image":
				return "longblob";
			default:
				return type;
		}
	}
}
