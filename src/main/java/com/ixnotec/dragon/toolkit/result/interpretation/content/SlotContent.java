package com.ixnotec.dragon.toolkit.result.interpretation.content;

/**
 * One piece of an interpretation: a plain token or a named slot holding a dictation result.
 */
public class SlotContent {
	public enum Type {
		TOKEN, DICTATION_RESULT
	}

	private final Type type;
	private final String name;
	private final Object content;

	public SlotContent(Type type, String name, Object content) {
		this.type = type;
		this.name = name;
		this.content = content;
	}

}
