/*
 * Holds one Zigbee node's row for the ZigbeeNodes table. It serves both as the ZigbeeNode value
 * passed around and as the IdbObj that ZigbeeNodesDB reads and writes. A node is either built
 * empty to be loaded from a row, or copied from another ZigbeeNode, and modify then merges later
 * reports into it. The database ID is never taken from a source node; only setID sets it, and
 * getName turns it into the key string.
 */
package com.pelviza.gatewaypm.db;

import java.io.Serializable;
import java.util.Date;

import net.embr.dp.apisrvint.ZigbeeNode;
import net.embr.util.db.IdbObj;

@SuppressWarnings("serial")
public class ZigbeeNodeDB implements IdbObj, ZigbeeNode {
	
	/**
	 * Database key. It stays 0 until setID is called, so a node built from a ZigbeeNode has
	 * getName "0" until then.
	 */
	private long ID;
	private int gatewayId;
	private String nodeId;
	/**
	 * Set to construction time. ZigbeeNodesDB.buildSummaryObject replaces it with the stored
	 * timestamp, and neither the copy constructor nor modify changes it.
	 */
	private Date lastUpdated = new Date();
	private String netAddr;
	private String extAddr;
	private String parentAddr;
	private String profileId;
	private String mfgId;
	private String nodeType;
	private String powerSource;
	private String powerLevel;
	private String rssiLevel;
	private String firmwareVersion;
	private boolean summary;
	
	/**
	 * Opaque payloads that ZigbeeNodesDB.objToBlob writes as serialized blobs. The copy
	 * constructor and modify store whatever objects the source returns, so a value that cannot be
	 * serialized fails only when the node is written, with IllegalArgumentException.
	 */
	private Object bulkBindings;
	private Object bulkDescriptors;
	private Object bulkSettings;
	private Object bulkState;
	
	public ZigbeeNodeDB() {
	}
	
	/**
	 * Copies every field of device except ID and lastUpdated, nulls included, so the result
	 * mirrors device instead of merging into defaults.
	 */
	public ZigbeeNodeDB(ZigbeeNode device) {
	    this();
		extAddr = device.getExtAddr();
		firmwareVersion = device.getFirmwareVersion();
		gatewayId = device.getGatewayId();
		mfgId = device.getMfgId();
		netAddr = device.getNetAddr();
		nodeId = device.getNodeId();
		nodeType = device.getNodeType();
		parentAddr = device.getParentAddr();
		powerLevel = device.getPowerLevel();
		powerSource = device.getPowerSource();
		profileId = device.getProfileId();
		rssiLevel = device.getRssiLevel();
		summary = device.isSummary();
		
		bulkBindings = device.getBulkBindings();
		bulkDescriptors = device.getBulkDescriptors();
		bulkSettings = device.getBulkSettings();
		bulkState = device.getBulkState();
	}
	
	@Override
	public String getName() {
		return "" + ID;
	}
	
	/**
	 * Merges device into this node field by field. A null value keeps the current one, and
	 * anything else replaces it, including an empty string. gatewayId and summary are primitives
	 * and are left unchanged, as are ID and lastUpdated. Example: stored netAddr "A1" with device
	 * netAddr null stays "A1"; with device netAddr "" it becomes "".
	 */
	public void modify(ZigbeeNode device) {
		extAddr = modifyStr(extAddr, device.getExtAddr());
		firmwareVersion = modifyStr(firmwareVersion, device.getFirmwareVersion());
		mfgId = modifyStr(mfgId, device.getMfgId());
		netAddr = modifyStr(netAddr, device.getNetAddr());
		nodeId = modifyStr(nodeId, device.getNodeId());
		nodeType = modifyStr(nodeType, device.getNodeType());
		parentAddr = modifyStr(parentAddr, device.getParentAddr());
		powerLevel = modifyStr(powerLevel, device.getPowerLevel());
		powerSource = modifyStr(powerSource, device.getPowerSource());
		profileId = modifyStr(profileId, device.getProfileId());
		rssiLevel = modifyStr(rssiLevel, device.getRssiLevel());
		
	    bulkBindings = modifyObj(bulkBindings, device.getBulkBindings());
	    bulkDescriptors = modifyObj(bulkDescriptors, device.getBulkDescriptors());
	    bulkSettings = modifyObj(bulkSettings, device.getBulkSettings());
	    bulkState = modifyObj(bulkState, device.getBulkState());
	}
	
	private String modifyStr(String oldStr, String newStr) {
		return newStr == null ? oldStr : newStr;
	}
	
	private Object modifyObj(Object oldObj, Object newObj) {
		return newObj == null ? oldObj : newObj;
	}
	
	public Object getBulkBindings() {
		return bulkBindings;
	}

	/**
	 * Accepts Serializable although the field and getter are Object. ZigbeeNodesDB.buildObject
	 * passes streamToObj results here, which are null when the column is NULL or the read fails.
	 */
	public void setBulkBindings(Serializable blobObj) {
		this.bulkBindings = blobObj;
	}

	public Object getBulkDescriptors() {
		return bulkDescriptors;
	}

	public void setBulkDescriptors(Serializable blobObj) {
		this.bulkDescriptors = blobObj;
	}

	public Object getBulkSettings() {
		return bulkSettings;
	}

	public void setBulkSettings(Serializable blobObj) {
		this.bulkSettings = blobObj;
	}

	public Object getBulkState() {
		return bulkState;
	}

	public void setBulkState(Serializable blobObj) {
		this.bulkState = blobObj;
	}

	public String getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public int getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(int gatewayId) {
		this.gatewayId = gatewayId;
	}

	public long getID() {
		return ID;
	}

	public void setID(final long ID) {
		this.ID = ID;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public String getMfgId() {
		return mfgId;
	}

	public void setMfgId(String mfgId) {
		this.mfgId = mfgId;
	}

	public String getNetAddr() {
		return netAddr;
	}

	public void setNetAddr(String netAddr) {
		this.netAddr = netAddr;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getParentAddr() {
		return parentAddr;
	}

	public void setParentAddr(String parentAddr) {
		this.parentAddr = parentAddr;
	}

	public String getPowerLevel() {
		return powerLevel;
	}

	public void setPowerLevel(String powerLevel) {
		this.powerLevel = powerLevel;
	}

	public String getPowerSource() {
		return powerSource;
	}

	public void setPowerSource(String powerSource) {
		this.powerSource = powerSource;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getRssiLevel() {
		return rssiLevel;
	}

	public void setRssiLevel(String rssiLevel) {
		this.rssiLevel = rssiLevel;
	}

	public boolean isSummary() {
		return summary;
	}

	public void setSummary(boolean summary) {
		this.summary = summary;
	}
}
