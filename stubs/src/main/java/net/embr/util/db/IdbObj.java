// Stand-in for the missing net.embr library, written from its callers in this project.
package net.embr.util.db;

import java.io.Serializable;

/**
 * A row that ObjectDB stores. getName is its key as a string.
 */
public interface IdbObj extends Serializable {
	
	String getName();
}
