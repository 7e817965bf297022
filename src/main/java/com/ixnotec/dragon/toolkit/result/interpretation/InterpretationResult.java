/*
 * Wraps the given list and map as they are, without copying them. size and getInterpretation read
 * the list directly, so an index outside 0..size()-1 throws.
 */
package com.ixnotec.dragon.toolkit.result.interpretation;

import java.util.List;
import java.util.Map;

/**
 * The interpretations of a recognition with the result's metadata.
 */
public class InterpretationResult {
	private final List<Interpretation> interpretations;
	private final Map<String, String> metadata;

	public InterpretationResult(List<Interpretation> interpretations, Map<String, String> metadata) {
		this.interpretations = interpretations;
		this.metadata = metadata;
	}

	public int size() {
		return interpretations.size();
	}

	public Interpretation getInterpretation(int index) {
		return interpretations.get(index);
	}

}
