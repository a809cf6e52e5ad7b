// Stand-in for the missing net.embr library, written from its callers in this project.
package net.embr.dp.apisrvint;

/**
 * A node as a gateway reports it: the getters that ZigbeeNodeDB reads.
 */
public interface ZigbeeNode {
	
	String getExtAddr();
	
	String getFirmwareVersion();
	
	int getGatewayId();
	
	String getMfgId();
	
	String getNetAddr();
	
	String getNodeId();
	
	String getNodeType();
	
	String getParentAddr();
	
	String getPowerLevel();
	
	String getPowerSource();
	
	String getProfileId();
	
	String getRssiLevel();
	
	boolean isSummary();
	
	Object getBulkBindings();
	
	Object getBulkDescriptors();
	
	Object getBulkSettings();
	
	Object getBulkState();
}
