/*
 * Collects one interpretation while a result is parsed. Callers add content pieces in order, named
 * slots with their dictation results, and named details with text and a confidence. The maps keep
 * insertion order, and adding a name again replaces its value while keeping its first position.
 */
package com.ixnotec.dragon.toolkit.result.interpretation;

import com.ixnotec.dragon.toolkit.result.interpretation.content.SlotContent;
import com.ixnotec.dragon.toolkit.result.recognition.Sentence;
import com.ixnotec.dragon.toolkit.result.recognition.model.DictationResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One meaning found in a recognition: its sentence, slots, content in order and details.
 */
public class Interpretation {
	private final double confidence;
	private Sentence sentence;
	private String slotType;
	private final List<SlotContent> contents = new ArrayList<SlotContent>();
	/**
	 * Keyed by slot name; a second addSlot with the same name replaces the earlier result.
	 */
	private final Map<String, DictationResult> slots = new LinkedHashMap<String, DictationResult>();
	private final Map<String, String> details = new LinkedHashMap<String, String>();
	private final Map<String, Double> detailConfidences = new LinkedHashMap<String, Double>();

	public Interpretation(double confidence) {
		this.confidence = confidence;
	}

	public void setSentence(Sentence sentence) {
		this.sentence = sentence;
	}

	public Sentence getSentence() {
		return sentence;
	}

	public void setSlotType(String slotType) {
		this.slotType = slotType;
	}

	public void addContent(SlotContent content) {
		contents.add(content);
	}

	public void addSlot(String name, DictationResult result) {
		slots.put(name, result);
	}

	/**
	 * Text and confidence live in two maps under the same key, so they stay paired; a repeated
	 * name overwrites both.
	 */
	public void addDetail(String name, String text, double confidence) {
		details.put(name, text);
		detailConfidences.put(name, confidence);
	}

}
