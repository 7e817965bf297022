package com.ixnotec.dragon.toolkit.result.recognition;

/**
 * The sentences of a recognition, best first.
 */
public interface RecognitionResult {
	int size();

	Sentence getSentence(int index);
}
