/*
 * Builds a sentence word by word through addWord and exposes the words as Tokens by index. Its
 * text is assembled from each word's toString on every call.
 */
package com.ixnotec.dragon.toolkit.result.recognition.model;

import com.ixnotec.dragon.toolkit.result.recognition.Sentence;
import com.ixnotec.dragon.toolkit.result.recognition.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * A sentence of dictation words; toString joins their texts with spaces.
 */
public class DictationSentence implements Sentence {
	private final List<DictationWord> words = new ArrayList<DictationWord>();
	private double confidence;

	public void addWord(DictationWord word) {
		words.add(word);
	}

	public void setConfidence(double confidence) {
		this.confidence = confidence;
	}

	@Override
	public int getTokenCount() {
		return words.size();
	}

	@Override
	public Token getToken(int index) {
		return words.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A space goes only between words: an empty sentence gives "", and the words a and b give
		// "a b".
		for (DictationWord w : words) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(w);
		}
		return sb.toString();
	}
}
