/*
 * Maps ZigbeeNodeDB objects to the ZigbeeNodes table through the ObjectDB base class. The base
 * class receives the sequence name, the table, parallel column-name and column-type arrays, and
 * the key column. Each full list is the 14 summary columns followed by the 4 blob columns, and
 * buildObject, getElementObjects and both summary helpers depend on that exact order. Reading goes
 * from a row through buildSummaryObject, then streamToObj for each blob; writing goes through
 * getSummaryElementObjects, then objToBlob. Adding a column means changing the name array, the
 * type array and all four read and write methods together.
 */
package com.pelviza.gatewaypm.db;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.embr.util.db.ByteArrayBlob;
import net.embr.util.db.IdbObj;
import net.embr.util.db.ObjectDB;

public class ZigbeeNodesDB extends ObjectDB {
	
	public static final String[] DB_SUMMARY_ELEMENTS =  new String[] {
		"ID", 
		"gatewayId", 
		"nodeId", 
		"lastUpdated",
		"netAddr",
		"extAddr",
		"parentAddr",
		"profileId",
		"mfgId",
		"nodeType",
		"powerSource",
		"powerLevel",
		"rssiLevel",
		"firmwareVersion",
	};
	
	public static final String[] DB_DETAIL_ELEMENTS  = new String[] { 
		"bulkBindings",	
		"bulkDescriptors",	
		"bulkSettings",
		"bulkState"
	};
	
	/**
	 * Must line up index for index with DB_SUMMARY_ELEMENTS, since catTypes lays the types out
	 * exactly as catElements lays out the names.
	 */
	public static final String[] DB_SUMMARY_TYPES = new String[] {
		"long",						// ID, 
		"int",						// gatewayId, 
		"varchar(256)",				// nodeId, 
		"datetime",					// lastUpdated,
		"varchar(64)",				// netAddr,
		"varchar(64)",				// extAddr,
		"varchar(64)",				// parentAddr,
		"varchar(64)",				// profileId,
		"varchar(64)",				// mfgId,
		"varchar(64)",				// nodeType,
		"varchar(64)",				// powerSource,
		"varchar(64)",				// powerLevel,
		"varchar(64)",				// rssiLevel,
		"varchar(64)",				// firmwareVersion,
	};
	
	public static final String[] DB_DETAIL_TYPES  = new String[] { 
		"image",					// bulkBindings
		"image",					// bulkDescriptors
		"image",					// bulkSettings
		"image",					// bulkState
	};
	
	public static final String DB_TABLE = "ZigbeeNodes";	
	/**
	 * Static fields initialise in text order, so catElements and catTypes see the four source
	 * arrays only because those are declared above. Moving these lines higher would hand them
	 * nulls and fail class initialisation.
	 */
	public static final String[] DB_ELEMENTS = catElements();
	public static final String[] DB_TYPES = catTypes();
	public static final String[] DB_KEYS = new String[] { "ID" };
	public static final String SEQ_STRING = "ZigbeeNodesSeq";
	
	public ZigbeeNodesDB() {
		super(SEQ_STRING, DB_TABLE, DB_ELEMENTS, DB_TYPES, DB_KEYS);
	}
	
	@Override
	public IdbObj buildObject(ResultSet rs) throws SQLException {
		ZigbeeNodeDB zigbeeNode = new ZigbeeNodeDB();
		
		// buildSummaryObject returns 14, the last 1-based JDBC column it read, so the
		// pre-increments read the blobs from columns 15 to 18.
		int i = buildSummaryObject(zigbeeNode, rs);
		 
		zigbeeNode.setBulkBindings(streamToObj(rs.getBinaryStream(++i)));
		zigbeeNode.setBulkDescriptors(streamToObj(rs.getBinaryStream(++i)));
		zigbeeNode.setBulkSettings(streamToObj(rs.getBinaryStream(++i)));
		zigbeeNode.setBulkState(streamToObj(rs.getBinaryStream(++i)));
		
		return zigbeeNode;
	}
	
	@Override
	public Object[] getElementObjects(IdbObj dbObj) {
		
		ZigbeeNodeDB zigbeeNode = (ZigbeeNodeDB) dbObj;
		
		// Length 18: 14 summary slots plus 4 blob slots.
		Object[] ret = new Object[DB_ELEMENTS.length];
		
		// getSummaryElementObjects returns 13, the last 0-based slot it filled, so the blobs land
		// in slots 14 to 17. The offset is one less than in buildObject because arrays start at 0
		// and JDBC columns start at 1.
		int i = getSummaryElementObjects(zigbeeNode, ret);
		
		ret[++i] = objToBlob(zigbeeNode.getBulkBindings());
		ret[++i] = objToBlob(zigbeeNode.getBulkDescriptors());
		ret[++i] = objToBlob(zigbeeNode.getBulkSettings());
		ret[++i] = objToBlob(zigbeeNode.getBulkState());
		
		return ret;
	}
	
	@Override
	public Object[] getKeyObjects(IdbObj dbObj) {
		// The key is the ID as text from getName, matching the single DB_KEYS column.
		return new Object[] { dbObj.getName() };
	}
	
	public static int buildSummaryObject(ZigbeeNodeDB zigbeeNode, ResultSet rs) throws SQLException {
		// Columns 1 to 14 follow DB_SUMMARY_ELEMENTS order. A SQL NULL in the gatewayId column
		// reads as 0 through getInt.
		zigbeeNode.setID(rs.getLong(1));
		zigbeeNode.setGatewayId(rs.getInt(2));
		zigbeeNode.setNodeId(rs.getString(3));
		zigbeeNode.setLastUpdated(rs.getTimestamp(4));
		zigbeeNode.setNetAddr(rs.getString(5));
		zigbeeNode.setExtAddr(rs.getString(6));
		zigbeeNode.setParentAddr(rs.getString(7));
		zigbeeNode.setProfileId(rs.getString(8));
		zigbeeNode.setMfgId(rs.getString(9));
		zigbeeNode.setNodeType(rs.getString(10));
		zigbeeNode.setPowerSource(rs.getString(11));
		zigbeeNode.setPowerLevel(rs.getString(12));
		zigbeeNode.setRssiLevel(rs.getString(13));
		zigbeeNode.setFirmwareVersion(rs.getString(14));
		
		return 14;
	}
	
	/**
	 * Returns summary objects in slots 0 through 13, inclusive.
	 * @param zigbeeNode A ZigbeeNode with fields to be extracted.
	 * @param ret An array to hold the retrieved objects
	 * @return The index of the last slot written.
	 */
	public static int getSummaryElementObjects(ZigbeeNodeDB zigbeeNode, Object[] ret) {
		// The ID goes in as the String from getName, not as a long.
		ret[0] = zigbeeNode.getName();
		ret[1] = zigbeeNode.getGatewayId();
		ret[2] = zigbeeNode.getNodeId();
		ret[3] = zigbeeNode.getLastUpdated();
		ret[4] = zigbeeNode.getNetAddr();
		ret[5] = zigbeeNode.getExtAddr();
		ret[6] = zigbeeNode.getParentAddr();
		ret[7] = zigbeeNode.getProfileId();
		ret[8] = zigbeeNode.getMfgId();
		ret[9] = zigbeeNode.getNodeType();
		ret[10] = zigbeeNode.getPowerSource();
		ret[11] = zigbeeNode.getPowerLevel();
		ret[12] = zigbeeNode.getRssiLevel();
		ret[13] = zigbeeNode.getFirmwareVersion();
		
		return 13;
	}
	
	private static String[] catElements() {
		String[] ret = new String[DB_SUMMARY_ELEMENTS.length +  DB_DETAIL_ELEMENTS.length];
		System.arraycopy(DB_SUMMARY_ELEMENTS, 0, ret, 0, DB_SUMMARY_ELEMENTS.length);
		System.arraycopy(DB_DETAIL_ELEMENTS, 0, ret, DB_SUMMARY_ELEMENTS.length, DB_DETAIL_ELEMENTS.length);
		
		return ret;
	}
	
	private static String[] catTypes() {
		String[] ret = new String[DB_SUMMARY_TYPES.length +  DB_DETAIL_TYPES.length];
		System.arraycopy(DB_SUMMARY_TYPES, 0, ret, 0, DB_SUMMARY_TYPES.length);
		System.arraycopy(DB_DETAIL_TYPES, 0, ret, DB_SUMMARY_TYPES.length, DB_DETAIL_TYPES.length);
		
		return ret;
	}
	
	/******************************************************
	// 
	// Utility functions for converting objects to and from the blob structure
	//
	******************************************************/ 
	
	public static ByteArrayBlob objToBlob(Object obj) {
		// A null field becomes a null column value rather than a serialized null.
		if (obj == null) {
			return null;
		}
		
		ObjectOutputStream objectOutputStream = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			objectOutputStream = new ObjectOutputStream(out);
			objectOutputStream.writeObject( obj );
			// Flushing inside the try means a failure to write the buffered bytes surfaces as
			// IllegalArgumentException instead of being swallowed by the close handler.
			objectOutputStream.flush();
		}
		catch (IOException e) {
			// Throws rather than return the truncated blob of a field that cannot be serialized.
			throw new IllegalArgumentException(e);
		}
		finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				}
				catch (IOException ex) {
					// ignore close exception
				}
			}
		}
		// The bytes are taken after close, so they hold the complete serialized stream.
		return new ByteArrayBlob(out.toByteArray());
	}
	
	public static Serializable streamToObj(InputStream blobStream) {
		Serializable obj = null;
		
		// A SQL NULL blob arrives as a null stream and so loads as a null field.
		if (blobStream == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(blobStream);
			obj = (Serializable) in.readObject();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
}
