package com.zennovel.arboldesiciones.model;

/**
 * Leaf of a decision tree: holds the answer that the solver returns when it reaches it.
 */
public class AnswerNode extends Node {

	private final String answer;

	public AnswerNode(final String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return this.answer;
	}
}
