/*
 * Resolves a tree to an answer string by walking down from its root. At each decision node, the
 * tree's NodeSolver evaluates the node against the tree's variables and returns an edge label,
 * which picks the child to descend into. When an answer node is reached, its text is the result.
 * If the tree has a cache, a key is first built from every variable as "name=value;" in the map's
 * iteration order and looked up; after solving, the answer is handed to the tree under that key.
 */
package com.zennovel.arboldesiciones.logic;

import com.zennovel.arboldesiciones.exception.AnswerNotFoundException;
import com.zennovel.arboldesiciones.exception.NodeCouldNotBeResolvedException;
import com.zennovel.arboldesiciones.logic.nodesolver.NodeSolver;
import com.zennovel.arboldesiciones.model.AnswerNode;
import com.zennovel.arboldesiciones.model.DecisionNode;
import com.zennovel.arboldesiciones.model.Node;
import com.zennovel.arboldesiciones.model.Tree;

import java.util.Map;
import java.util.Set;

public class TreeSolver {
    /**
     * Example: vars {tipo=A, mes=3}, iterated in that order, give the key "tipo=A;mes=3;". A hit
     * returns the stored answer without walking the tree.
     */
    public String solve(Tree tree) throws AnswerNotFoundException, NodeCouldNotBeResolvedException {
        String keyCache="";
        if(tree.getCache()!=null){
            //Si el arbol tiene habilitado el modulo de cache entonces empezamos a armar la clave para chequear si es solicitado nuevamente;
            Set<Map.Entry<String, Object>> entries = tree.getVars().entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    keyCache += entry.getKey()+"="+entry.getValue().toString()+";";
                } else {
                    // A null name or value aborts the call before any lookup or solving, so every
                    // variable must be set when caching is on.
                    throw new RuntimeException("PARAMETRO INCOSISTENTE: {"+entry.getKey()+":"+entry.getValue()+"}");
                }
            }
            if(keyCache!=null && tree.getCache().containsKey(keyCache)){
                return tree.getCache().get(keyCache);
            }
        }
        String solution = solveNode(tree, tree.getRoot());
        // keyCache starts as an empty string and is never set to null, so this call runs on every
        // solve. When the tree has no cache, the key passed is the empty string.
        if(keyCache!=null){
            tree.addCache(keyCache, solution);
        }
        return solution;
    }

    /**
     * Recursive descent. The call depth equals the length of the path from the given node to the
     * answer reached.
     */
    private String solveNode(Tree tree, Node root) throws AnswerNotFoundException, NodeCouldNotBeResolvedException {
        if (root instanceof DecisionNode) {
            DecisionNode node = (DecisionNode) root;
            Map<String,Object> parametros=tree.getVars();
            NodeSolver nodeSolver = tree.getNodeSolver();
            Map<String,Node> childs=node.getChilds();
            // The solver returns a label as a string, and the child is found by exact key match in
            // the node's child map. A label with no matching child falls to the error branch.
            String verticeNextNode=nodeSolver.solve(node, parametros);
            Node nextRootNode = childs.get(verticeNextNode);
            if(nextRootNode!=null) {
                return  solveNode(tree, nextRootNode);
            }else{
                String error=null;
                System.out.println("_nodeDecisionExpresion: "+node.getDecisionExpresion());
                System.out.println("_childs: "+childs);
                System.out.println("_verticeNextNode: "+verticeNextNode);
                // Builds the not-found message from a fixed list of variable names. A name absent
                // from the variables prints as "null" rather than failing.
                error = "No se encontraron tarifas para los parámetros: \n" +
                        "Tipo de Planilla: "+parametros.get("tipoPlanilla")+
                        "Anio: "+parametros.get("anoPension")+
                        "\nAnio: "+parametros.get("anio") +
                        "Anio: "+parametros.get("periodoAno") +
                        "Mes: "+parametros.get("mesPension") +
                        "\nMes: "+parametros.get("mes")+
                        "\nMes: "+parametros.get("periodoMes")+
                        "\n\nActivos \n" +
                        "Tipo de cotizante: "+parametros.get("tipoCotizante")+
                        "\nSubtipo de cotizante: "+parametros.get("subtipoCotizante")+
                        "\n\nPensionados \n" +
                        "Tipo de pensionado: "+parametros.get("tipoPensionado")+
                        "Tipo de pensionado: "+parametros.get("tipopensionado")+
                        "Subtipo de pensionado: "+parametros.get("subtipoPensionado")+
                        "\nCondiciones y Novedades \n" +
                        "Extranjero no obligado a cotizar pensión: "+parametros.get("extranjero")+
                        "\nColombiano residente en el exterior: "+parametros.get("colResExt")+
                        "Novedad AVP:  "+parametros.get("novedadAVP")+
                        "\nNovedad VSP: "+parametros.get("novedadVSP")+
                        "\nNovedad TAP: "+parametros.get("novedadTAP")+
                        "\nNovedad TDP: "+parametros.get("novedadTDP")+
                        "\nNovedad SLN: "+parametros.get("novedadSLN") +
                        "\nNovedad SLN: "+parametros.get("novSLN") +
                        "\n\nOtros \n" +
                        "Fecha periodo de pago: "+parametros.get("fechaPeriodoPago")+
                        "Codigo de la EPS: "+parametros.get("codigoEps")+
                        "EPS: "+parametros.get("eps")+
                        "Clase de Aportante: "+parametros.get("claseAportante")+
                        "Aportante exonerado: "+parametros.get("aportanteExonerado") +
                        "Cotizante exonerado: "+parametros.get("cotizanteExonerado") +
                        "Departamento: "+parametros.get("departamento") +
                        "Diferencia anios: "+parametros.get("fechaMM");
                System.out.println(error);
                // The diagnostics above go to standard output before the exception propagates out
                // of solve, so nothing is cached for this key.
                throw new AnswerNotFoundException(error);
            }
        } else {
            // Any node that is not a DecisionNode is treated as an answer node. Its stored answer
            // is the final result.
            AnswerNode node = (AnswerNode) root;
            return node.getAnswer();
        }

    }

}
