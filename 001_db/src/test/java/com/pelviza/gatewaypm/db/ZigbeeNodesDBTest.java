/*
 * Runs ZigbeeNodesDB end to end against a live database. It creates the table, takes IDs from the
 * sequence, inserts rows and selects them by gateway. It then merges a later report with modify,
 * writes it with update and reads it back by ID. A second test feeds a corrupt blob to
 * streamToObj.
 */
package com.pelviza.gatewaypm.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.embr.util.db.IdbObj;

/**
 * Runs against the MariaDB that GATEWAYPM_DB_URL names, and fails when there is none.
 */
class ZigbeeNodesDBTest {
	
	@Test
	void storesReadsAndUpdatesNodes() throws Exception {
		String url = System.getenv().getOrDefault("GATEWAYPM_DB_URL",
				"jdbc:mariadb://localhost:3306/gatewaypm?user=root");
		ZigbeeNodesDB db = new ZigbeeNodesDB();
		try (Connection conn = DriverManager.getConnection(url)) {
			try (Statement st = conn.createStatement()) {
				// create uses IF NOT EXISTS and would keep rows from earlier runs, so dropping
				// both first gives an empty table and a restarted sequence.
				st.execute("DROP TABLE IF EXISTS ZigbeeNodes");
				st.execute("DROP SEQUENCE IF EXISTS ZigbeeNodesSeq");
			}
			db.create(conn);
			
			ZigbeeNodeDB lamp = new ZigbeeNodeDB(ZigbeeNodeDBTest.report());
			ZigbeeNodeDB sensor = new ZigbeeNodeDB();
			sensor.setGatewayId(3);
			sensor.setNetAddr("0x3C4D");
			for (ZigbeeNodeDB node : List.of(lamp, sensor)) {
				// The copy constructor leaves ID 0, so each node needs its own sequence value
				// before insert.
				node.setID(db.nextId(conn));
				assertEquals(1, db.insert(conn, node));
			}
			assertNotEquals(lamp.getID(), sensor.getID());
			
			// A bulk field that cannot be serialized stores no row.
			ZigbeeNodeDB broken = new ZigbeeNodeDB();
			broken.setID(db.nextId(conn));
			broken.setBulkSettings(new HashMap<>(Map.of("handle", new Object())));
			// The row count of 2 at the end shows the failed insert left nothing behind.
			assertThrows(IllegalArgumentException.class, () -> db.insert(conn, broken));
			
			ZigbeeNodesSQLObj gateway = new ZigbeeNodesSQLObj();
			gateway.setGatewayId(3);
			List<IdbObj> nodes = db.select(conn, gateway);
			// The SELECT has no ORDER BY, so the rows are sorted by ID to tell the lamp from the
			// sensor.
			nodes.sort(Comparator.comparingLong(node -> ((ZigbeeNodeDB) node).getID()));
			ZigbeeNodeDB readLamp = (ZigbeeNodeDB) nodes.get(0);
			ZigbeeNodeDB readSensor = (ZigbeeNodeDB) nodes.get(1);
			assertEquals(lamp.getID(), readLamp.getID());
			assertEquals(3, readLamp.getGatewayId());
			assertArrayEquals(ZigbeeNodeDBTest.strings(lamp), ZigbeeNodeDBTest.strings(readLamp));
			// The stored lastUpdated may differ from the object's by less than a second.
			assertTrue(Math.abs(lamp.getLastUpdated().getTime() - readLamp.getLastUpdated().getTime()) < 1000);
			assertArrayEquals(ZigbeeNodeDBTest.bulk(lamp), ZigbeeNodeDBTest.bulk(readLamp));
			assertEquals("0x3C4D", readSensor.getNetAddr());
			// A node without bulk fields reads back with all four of them null.
			assertArrayEquals(new Object[4], ZigbeeNodeDBTest.bulk(readSensor));
			
			ZigbeeNodeDB later = new ZigbeeNodeDB();
			later.setRssiLevel("-48");
			readLamp.modify(later);
			// update rewrites every column of the row matched by its key columns, so the one
			// changed field is written together with the rest.
			assertEquals(1, db.update(conn, readLamp));
			ZigbeeNodesSQLObj byId = new ZigbeeNodesSQLObj();
			byId.setID(lamp.getID());
			nodes = db.select(conn, byId);
			assertEquals(1, nodes.size());
			assertEquals("-48", ((ZigbeeNodeDB) nodes.get(0)).getRssiLevel());
			
			// An empty where selects every row, and only the lamp and the sensor were stored.
			assertEquals(2, db.select(conn, new ZigbeeNodesSQLObj()).size());
		}
	}
	
	@Test
	void unreadableBlobReadsAsNull() {
		// These three bytes are not a Java serialization stream, and streamToObj returns null for
		// them instead of throwing.
		assertNull(ZigbeeNodesDB.streamToObj(new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
	}
}
