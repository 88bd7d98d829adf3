package com.zennovel.arboldesiciones.logic.nodesolver;

import com.zennovel.arboldesiciones.exception.NodeCouldNotBeResolvedException;
import com.zennovel.arboldesiciones.model.DecisionNode;

import java.util.Map;

public interface NodeSolver {
    /**
     * Recibe el nodo de decision y las variables y devuelve el nombre del vertice resultante
     */
    public String solve(DecisionNode node, Map<String,Object> vars) throws NodeCouldNotBeResolvedException;
}
