/*
 * Builds the WHERE predicate text for ZigbeeNodes queries from whichever fields are set. toString
 * uses ID alone when it is present. Otherwise it adds one column=value predicate for each set
 * field, in Where order, through SQLObjUtils.addPredicate.
 */
package com.pelviza.gatewaypm.db;

import net.embr.dp.apisrvint.ZigbeeNode;
import net.embr.util.db.SQLObjUtils;
import net.embr.util.db.WhereSQLAbs;

@SuppressWarnings("unused")
public class ZigbeeNodesSQLObj extends WhereSQLAbs {
	
	protected Long ID;
	private Integer gatewayId;
	private String netAddr;
	private String extAddr;
	
	public ZigbeeNodesSQLObj() {
		super();
	}
	
	/**
	 * ID is not taken from node. gatewayId is always set here, so its predicate is always present.
	 */
	public ZigbeeNodesSQLObj(ZigbeeNode node) {
		super();
		
		gatewayId = node.getGatewayId();
		netAddr = node.getNetAddr();
		extAddr = node.getExtAddr();
	}

	public void setID(Long id) {
		this.ID = id;
	}
	
	public void setGatewayId(Integer gateId) {
		this.gatewayId = gateId;
	}
	
	public void setNetAddr(String netAddr) {
		this.netAddr = netAddr;
	}
	
	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}
	
	@Override
	public String toString() {
		String ret = "";
		
		if (ID != null) {
			ret = SQLObjUtils.addPredicate(ret, "ID = " + ID.toString());
		}
		else {
			// Each constant's name is used as the column name, so renaming a constant changes the
			// SQL.
			for (Where wh : Where.values()) {
				if (wh.value(this) != null) {
					ret = SQLObjUtils.addPredicate(ret, wh.name() + "=" + wh.value(this));
				}
			}
		}
		return ret;
	}
	
	private enum Where {
		gatewayId {
			public String value(ZigbeeNodesSQLObj obj) {
				return obj.gatewayId != null ? obj.gatewayId.toString() : null;
			}
		},
			
		netAddr {
			public String value(ZigbeeNodesSQLObj obj) {
				// An empty string counts as unset. Single quotes are doubled, so a'b becomes
				// 'a''b'.
				return (obj.netAddr != null && !"".equals(obj.netAddr)) ? "'" + obj.netAddr.replace("'", "''") + "'" : null;
			}
		},
			
		extAddr {
			public String value(ZigbeeNodesSQLObj obj) {
				return (obj.extAddr != null && !"".equals(obj.extAddr)) ? "'" + obj.extAddr.replace("'", "''") + "'" : null;
			}
		};
		
		abstract String value(ZigbeeNodesSQLObj obj);
	}
}
