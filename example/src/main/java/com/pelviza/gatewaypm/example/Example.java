/*
 * Runs the storage cycle against a live database. It copies two gateway reports into nodes, gives
 * each a sequence ID, inserts them and lists the nodes of gateway 1. It then merges a later report
 * into the lamp, writes it back and reads the lamp by ID. create keeps an existing table, so rows
 * from earlier runs stay and appear in the gateway listing.
 */
package com.pelviza.gatewaypm.example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;

import com.pelviza.gatewaypm.db.ZigbeeNodeDB;
import com.pelviza.gatewaypm.db.ZigbeeNodesDB;
import com.pelviza.gatewaypm.db.ZigbeeNodesSQLObj;

import net.embr.util.db.IdbObj;

/**
 * Keeps the nodes that two gateways report, merges a later report into one of them and reads
 * them back. The database is the one GATEWAYPM_DB_URL names.
 */
public class Example {
	
	public static void main(String[] args) throws Exception {
		String url = System.getenv().getOrDefault("GATEWAYPM_DB_URL",
				"jdbc:mariadb://localhost:3306/gatewaypm?user=root");
		ZigbeeNodesDB db = new ZigbeeNodesDB();
		try (Connection conn = DriverManager.getConnection(url)) {
			db.create(conn);
			
			ZigbeeNodeDB lampReport = report(1, "0x1A2B", "00:17:88:01:00:AA:BB:01", "-61");
			HashMap<String, String> settings = new HashMap<>();
			settings.put("level", "80");
			lampReport.setBulkSettings(settings);
			// The copy shares the settings map with lampReport and starts with ID 0, which the
			// loop below replaces.
			ZigbeeNodeDB lamp = new ZigbeeNodeDB(lampReport);
			ZigbeeNodeDB sensor = new ZigbeeNodeDB(report(2, "0x3C4D", "00:15:8D:00:01:CC:DD:02", "-75"));
			for (ZigbeeNodeDB node : new ZigbeeNodeDB[] { lamp, sensor }) {
				node.setID(db.nextId(conn));
				db.insert(conn, node);
			}
			
			ZigbeeNodesSQLObj gateway = new ZigbeeNodesSQLObj();
			gateway.setGatewayId(1);
			print("gateway 1", db.select(conn, gateway));
			
			// A later report of the lamp carries only a new signal level.
			ZigbeeNodeDB later = new ZigbeeNodeDB();
			later.setRssiLevel("-48");
			// Only the rssi level changes and every other field of lamp stays, but update still
			// writes the whole row.
			lamp.modify(later);
			db.update(conn, lamp);
			
			ZigbeeNodesSQLObj byId = new ZigbeeNodesSQLObj();
			byId.setID(lamp.getID());
			print("lamp after update", db.select(conn, byId));
		}
	}
	
	/**
	 * Fills only the fields that print shows, apart from the ID and the settings.
	 */
	private static ZigbeeNodeDB report(int gatewayId, String netAddr, String extAddr, String rssiLevel) {
		ZigbeeNodeDB report = new ZigbeeNodeDB();
		report.setGatewayId(gatewayId);
		report.setNetAddr(netAddr);
		report.setExtAddr(extAddr);
		report.setRssiLevel(rssiLevel);
		return report;
	}
	
	private static void print(String title, List<IdbObj> nodes) {
		System.out.println(title + ":");
		for (IdbObj obj : nodes) {
			// select returns IdbObj, so each row is cast back to a node.
			ZigbeeNodeDB node = (ZigbeeNodeDB) obj;
			System.out.println("  ID " + node.getID() + ", gateway " + node.getGatewayId() + ", net "
					+ node.getNetAddr() + ", ext " + node.getExtAddr() + ", rssi " + node.getRssiLevel()
					+ ", settings " + node.getBulkSettings());
		}
	}
}
