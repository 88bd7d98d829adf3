/*
 * Empty abstract base type that DecisionNode extends and stores as children.
 */
package com.zennovel.arboldesiciones.model;

public abstract class Node {

}
