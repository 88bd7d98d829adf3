/*
 * Inner node of a decision tree: holds an expression string and maps each outcome key to the child
 * node to follow.
 */
package com.zennovel.arboldesiciones.model;

import java.util.HashMap;
import java.util.Map;

public class DecisionNode extends Node {

	private String decisionExpresion;
	private Map<String, Node> childs;

	public DecisionNode(final String decisionExpresion) {
		this.decisionExpresion = decisionExpresion;
		this.childs = new HashMap<String, Node>();
	}

	/**
	 * The map keeps one child per key, so adding under an existing key replaces the earlier child.
	 */
	public void addNode(final String stringClass, final Node node) {
		this.getChilds().put(stringClass, node);
	}

	public Map<String, Node> getChilds() {
		return this.childs;
	}

	public String getDecisionExpresion() {
		return this.decisionExpresion;
	}

	public void setDecisionExpresion(final String decisionExpresion) {
		this.decisionExpresion = decisionExpresion;
	}
}
