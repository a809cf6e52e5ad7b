// Stand-in for the missing net.embr library, written from its callers in this project.
package net.embr.util.db;

/**
 * Bytes for a blob column. ObjectDB binds them as they are.
 */
public class ByteArrayBlob {
	
	private final byte[] bytes;
	
	public ByteArrayBlob(byte[] bytes) {
		this.bytes = bytes;
	}
	
	public byte[] getBytes() {
		return bytes;
	}
}
