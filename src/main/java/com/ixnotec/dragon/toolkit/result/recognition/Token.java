package com.ixnotec.dragon.toolkit.result.recognition;

/**
 * One recognized word; toString gives its text.
 */
public interface Token {
	String toString();
}
