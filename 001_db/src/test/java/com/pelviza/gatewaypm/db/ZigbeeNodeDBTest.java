/*
 * Checks two behaviours of ZigbeeNodeDB: the copy constructor, which turns a gateway report into a
 * node, and modify, which merges a later report into a stored node. report builds one fully
 * populated instance. strings and bulk flatten its string and bulk fields into arrays, so a whole
 * group can be compared in one assertion.
 */
package com.pelviza.gatewaypm.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class ZigbeeNodeDBTest {
	
	/**
	 * A device report with every field set.
	 */
	static ZigbeeNodeDB report() {
		ZigbeeNodeDB report = new ZigbeeNodeDB();
		report.setID(7);
		report.setGatewayId(3);
		report.setNodeId("lamp");
		report.setLastUpdated(new Date(0));
		report.setNetAddr("0x1A2B");
		report.setExtAddr("00:17:88:01:00:AA:BB:01");
		report.setParentAddr("0x0000");
		report.setProfileId("0104");
		report.setMfgId("100B");
		report.setNodeType("router");
		report.setPowerSource("mains");
		report.setPowerLevel("full");
		report.setRssiLevel("-61");
		report.setFirmwareVersion("1.2");
		report.setSummary(true);
		report.setBulkBindings(new ArrayList<String>());
		report.setBulkDescriptors("descriptors");
		report.setBulkSettings(new HashMap<String, String>());
		report.setBulkState(4);
		return report;
	}
	
	/**
	 * The eleven string getters stay in one fixed order, so assertArrayEquals names the first
	 * differing field by its index in this array.
	 */
	static String[] strings(ZigbeeNodeDB node) {
		return new String[] { node.getNodeId(), node.getNetAddr(), node.getExtAddr(), node.getParentAddr(),
				node.getProfileId(), node.getMfgId(), node.getNodeType(), node.getPowerSource(),
				node.getPowerLevel(), node.getRssiLevel(), node.getFirmwareVersion() };
	}
	
	static Object[] bulk(ZigbeeNodeDB node) {
		return new Object[] { node.getBulkBindings(), node.getBulkDescriptors(), node.getBulkSettings(),
				node.getBulkState() };
	}
	
	@Test
	void copyTakesTheReportButIdAndLastUpdated() {
		ZigbeeNodeDB report = report();
		ZigbeeNodeDB node = new ZigbeeNodeDB(report);
		
		// The copy starts with ID 0 and a lastUpdated other than the report's Date(0). The caller
		// must set the ID from the sequence before inserting.
		assertEquals(0, node.getID());
		assertNotEquals(report.getLastUpdated(), node.getLastUpdated());
		assertEquals(3, node.getGatewayId());
		assertTrue(node.isSummary());
		assertArrayEquals(strings(report), strings(node));
		for (int i = 0; i < 4; i++) {
			// The bulk values are the same instances, not copies: the node and the report share
			// them, so a change through one shows in the other.
			assertSame(bulk(report)[i], bulk(node)[i]);
		}
	}
	
	@Test
	void modifyKeepsNullOverwritesEmptyAndLeavesTheRest() {
		ZigbeeNodeDB node = report();
		ZigbeeNodeDB later = new ZigbeeNodeDB();
		later.setGatewayId(5);
		later.setNetAddr("");
		later.setRssiLevel("-48");
		later.setBulkState(5);
		// Fields that later leaves unset keep the node's values. The empty netAddr still replaces
		// "0x1A2B", and the rssi level and bulk state are taken from later.
		node.modify(later);
		
		ZigbeeNodeDB expected = report();
		expected.setNetAddr("");
		expected.setRssiLevel("-48");
		expected.setBulkState(5);
		assertArrayEquals(strings(expected), strings(node));
		assertArrayEquals(bulk(expected), bulk(node));
		// ID, gatewayId (later's 5 is ignored), summary and lastUpdated are not taken from later.
		assertEquals(7, node.getID());
		assertEquals(3, node.getGatewayId());
		assertTrue(node.isSummary());
		assertEquals(new Date(0), node.getLastUpdated());
	}
}
