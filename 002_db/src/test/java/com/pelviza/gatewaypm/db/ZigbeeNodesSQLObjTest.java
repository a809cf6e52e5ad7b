/*
 * Checks the WHERE text of this module's ZigbeeNodesSQLObj, which differs from the other module's:
 * every value, numbers included, is single-quoted and "=" has spaces around it.
 */
package com.pelviza.gatewaypm.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ZigbeeNodesSQLObjTest {
	
	@Test
	void fieldsAreQuotedAndJoinedInEnumOrderWithoutNullOrEmpty() {
		ZigbeeNodesSQLObj where = new ZigbeeNodesSQLObj();
		assertEquals("", where.toString());
		
		where.setExtAddr("O'B");
		where.setNetAddr("");
		where.setGatewayId(3);
		assertEquals("gatewayId = '3' AND extAddr = 'O''B'", where.toString());
		
		where.setNetAddr("0x1A2B");
		assertEquals("gatewayId = '3' AND netAddr = '0x1A2B' AND extAddr = 'O''B'", where.toString());
	}
	
	@Test
	void idAloneWhenSet() {
		ZigbeeNodesSQLObj where = new ZigbeeNodesSQLObj();
		where.setGatewayId(3);
		where.setNetAddr("0x1A2B");
		where.setID(42L);
		// The gateway and net address are dropped once the ID is set.
		assertEquals("ID = 42", where.toString());
	}
}
