/*
 * Builds the condition text of a SQL WHERE clause for Zigbee node rows: the ID alone when it is
 * set, otherwise one equality per gateway id or address that is neither null nor empty.
 */
package com.pelviza.gatewaypm.db;

import net.embr.dp.apisrvint.ZigbeeNode;
import net.embr.util.db.SQLObjUtils;
import net.embr.util.db.WhereSQLAbs;

public class ZigbeeNodesSQLObj extends WhereSQLAbs {
	protected Long ID;
	private Integer gatewayId;
	private String netAddr;
	private String extAddr;

	public ZigbeeNodesSQLObj() {
		super();
	}
	
	/**
	 * The ID is not copied, so this filter matches by gateway id and addresses.
	 */
	public ZigbeeNodesSQLObj(ZigbeeNode node) {
		super();
		gatewayId = node.getGatewayId();
		netAddr = node.getNetAddr();
		extAddr = node.getExtAddr();
	}

	public void setID(Long ID) {
		this.ID = ID;
	}

	public void setGatewayId(Integer gatewayId) {
		this.gatewayId = gatewayId;
	}

	public void setNetAddr(String netAddr) {
		this.netAddr = netAddr;
	}

	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}

	@Override
	public String toString() {
		String retVal = "";

		// When the ID is set, the other fields are ignored.
		if (ID != null)
			retVal = SQLObjUtils.addPredicate(retVal,
					"ID = " + ID.toString());
		else {
			// Predicates follow enum order, so gatewayId 7 and netAddr "1A" yield gatewayId = '7',
			// then netAddr = '1A'.
			for (Where where : Where.values()) {
				if (where.value(this) != null
						&& !"".equals(where.value(this)))
					// single quotes are doubled so the value stays inside its literal
					retVal = SQLObjUtils.addPredicate(retVal, where.name()
							+ " = '" + where.value(this).replace("'", "''") + "'");
			}
		}

		// Empty when no field is set.
		return retVal;
	}

	/**
	 * Constant names are written into the SQL as column names, so renaming one changes the query.
	 */
	private enum Where {
		gatewayId {
			@Override
			String value(ZigbeeNodesSQLObj refThis) {
				return refThis.gatewayId == null ? null : refThis.gatewayId.toString();
			}
		}, netAddr {
			@Override
			String value(ZigbeeNodesSQLObj refThis) {
				return refThis.netAddr;
			}
		}, extAddr {
			@Override
			String value(ZigbeeNodesSQLObj refThis) {
				return refThis.extAddr;
			}
		};
		abstract String value(ZigbeeNodesSQLObj refThis);
	}
}
