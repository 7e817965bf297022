package com.ixnotec.dragon.toolkit.result.recognition;

/**
 * A recognized sentence: its tokens in order.
 */
public interface Sentence {
	int getTokenCount();

	Token getToken(int index);
}
