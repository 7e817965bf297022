/*
 * Holds one word with fixed timing and confidence, text that setText may replace, a list of
 * homophones, and alternatives grouped by type.
 */
package com.ixnotec.dragon.toolkit.result.recognition.model;

import com.ixnotec.dragon.toolkit.result.recognition.Token;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A recognized word with its timing (ms), confidence, homophones and typed alternatives.
 */
public class DictationWord implements Token {
	private String text;
	private final long start;
	private final long end;
	private final double confidence;
	private final List<String> homophones = new ArrayList<String>();
	private final Map<String, List<String>> alternatives = new LinkedHashMap<String, List<String>>();

	public DictationWord(String text, long start, long end, double confidence) {
		this.text = text;
		this.start = start;
		this.end = end;
		this.confidence = confidence;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void addHomophone(String word) {
		homophones.add(word);
	}

	public void addAlternative(String type, String word) {
		// Adding ("x","a") and then ("x","b") gives x → [a, b]; types keep the order in which each
		// was first added.
		List<String> list = alternatives.get(type);
		if (list == null) {
			list = new ArrayList<String>();
			alternatives.put(type, list);
		}
		list.add(word);
	}

	@Override
	public String toString() {
		// Only the current text is rendered; homophones and alternatives never appear here.
		return text;
	}
}
