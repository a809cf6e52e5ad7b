// Stand-in for the missing net.embr library, written from its callers in this project.
package net.embr.util.db;

public class SQLObjUtils {
	
	/**
	 * AND-joins predicate to where. An empty where gives the predicate alone.
	 */
	public static String addPredicate(String where, String predicate) {
		return where.isEmpty() ? predicate : where + " AND " + predicate;
	}
}
