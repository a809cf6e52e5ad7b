// Stand-in for the missing net.embr library, written from its callers in this project.
package net.embr.util.db;

/**
 * A WHERE predicate for ObjectDB.select. Subclasses build it in toString; "" means every row.
 */
public abstract class WhereSQLAbs {
	
	@Override
	public abstract String toString();
}
