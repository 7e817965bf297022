/*
 * A SAX handler. A word element opens a text buffer, character data is appended to it, and the
 * closing tag turns the buffer into a DictationWord with zero timing and confidence. All words
 * feed one sentence, which getRecognitionResult wraps once parsing is finished.
 */
package com.ixnotec.dragon.toolkit.result.xml;

import com.ixnotec.dragon.toolkit.result.interpretation.InterpretationResult;
import com.ixnotec.dragon.toolkit.result.recognition.model.DictationResult;
import com.ixnotec.dragon.toolkit.result.recognition.model.DictationSentence;
import com.ixnotec.dragon.toolkit.result.recognition.model.DictationWord;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The plain handler: every word element of the document, in order, makes one sentence; no
 * interpretation is read.
 */
class DefaultResultHandler extends DefaultHandler implements XmlResultParser.ResultContentHandler {
	private final DictationSentence sentence = new DictationSentence();
	private StringBuilder text;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		// Matching uses localName, which SAX fills in only when the parser is namespace-aware.
		if (localName.equals("word")) {
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several calls, so text is appended. Text outside a
		// word element is ignored because the buffer is then null.
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("word") && text != null) {
			sentence.addWord(new DictationWord(text.toString(), 0, 0, 0));
			text = null;
		}
	}

	@Override
	public DictationResult getRecognitionResult() {
		ArrayList<DictationSentence> sentences = new ArrayList<DictationSentence>();
		// A document with no word elements gives an empty sentence list, so the result's size() is
		// 0.
		if (sentence.getTokenCount() > 0) {
			sentences.add(sentence);
		}
		return new DictationResult(sentences, new HashMap<String, String>());
	}

	@Override
	public InterpretationResult getInterpretation() {
		return null;
	}
}
