/*
 * Parses an XML result held in a byte array with a SAX reader and keeps the recognition result and
 * interpretation that the handler built. Subclasses choose the handler through
 * createContentHandler, and a SAXException is stored as the error message instead of being thrown.
 */
package com.ixnotec.dragon.toolkit.result.xml;

import com.ixnotec.dragon.toolkit.result.interpretation.InterpretationResult;
import com.ixnotec.dragon.toolkit.result.recognition.RecognitionResult;
import com.ixnotec.dragon.toolkit.result.recognition.model.DictationResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XmlResultParser implements ResultReader {
	private byte[] audioData;
	private DictationResult result;
	private InterpretationResult interpretation;
	/**
	 * Empty until a parse fails with a SAXException.
	 */
	private String errorMessage = "";
	
	public XmlResultParser(final byte[] buffer) {
		super();
		if (buffer == null) {
			throw new IllegalArgumentException("Buffer cannot be null");
		}
		this.audioData = buffer;
	}
	
	/**
	 * Override to supply a different handler; a new one is created for every parse.
	 */
	protected ResultContentHandler createContentHandler() {
		return new DefaultResultHandler();
	}
	
	@Override
	public final void parse() throws IOException {
		try {
			// Sets a JVM-wide property that XMLReaderFactory reads to pick the XmlPull SAX2
			// driver.
			System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
			final InputSource is = new InputSource(new ByteArrayInputStream(this.audioData));
			final XMLReader parser = XMLReaderFactory.createXMLReader();
			final ResultContentHandler rch = this.createContentHandler();
			parser.setContentHandler(rch);
			parser.parse(is);
			this.result = rch.getRecognitionResult();
			this.interpretation = rch.getInterpretation();
		}
		catch (SAXException se) {
			// Result and interpretation keep their earlier values; IOException is not caught.
			this.errorMessage = se.getMessage();
		}
	}
	
	@Override
	public final RecognitionResult getResult() {
		return this.result;
	}
	
	@Override
	public final String getErrorMessage() {
		return this.errorMessage;
	}
	
	@Override
	public final boolean isSuccessful() {
		// Success needs a non-null result whose size is positive.
		return this.result != null && this.result.size() > 0;
	}
	
	public interface ResultContentHandler extends ContentHandler {
		DictationResult getRecognitionResult();
		InterpretationResult getInterpretation();
	}
}
