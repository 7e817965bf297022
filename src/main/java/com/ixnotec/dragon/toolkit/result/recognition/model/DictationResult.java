package com.ixnotec.dragon.toolkit.result.recognition.model;

import com.ixnotec.dragon.toolkit.result.recognition.RecognitionResult;

import java.util.List;
import java.util.Map;

/**
 * Dictation sentences with the result's metadata; both may be null when the document was broken.
 */
public class DictationResult implements RecognitionResult {
	private final List<DictationSentence> sentences;
	private final Map<String, String> metadata;

	public DictationResult(List<DictationSentence> sentences, Map<String, String> metadata) {
		this.sentences = sentences;
		this.metadata = metadata;
	}

	@Override
	public int size() {
		return sentences == null ? 0 : sentences.size();
	}

	@Override
	public DictationSentence getSentence(int index) {
		return sentences.get(index);
	}

	/** The text of the best sentence, or "" when there is none. */
	@Override
	public String toString() {
		return size() == 0 || sentences.get(0) == null ? "" : sentences.get(0).toString();
	}
}
