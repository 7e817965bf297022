/*
 * Parser for a byte buffer of result XML that uses XmlResultHandler as its SAX handler.
 */
package com.ixnotec.dragon.toolkit.result.xml;

public class ByteArrayResultParser extends XmlResultParser {
	public ByteArrayResultParser(final byte[] val) {
		super(val);
	}
	
	@Override
	protected ResultContentHandler createContentHandler() {
		return new XmlResultHandler();
	}
}
