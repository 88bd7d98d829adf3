/*
 * Builds decision trees from rows of node data and makes deep copies of existing trees. build
 * reads rows of five strings: origin id, destination id, edge label, node type and node value. A
 * first pass creates one node per distinct origin id. A second pass links each decision row's
 * origin to its destination under the label and removes every destination from the set of
 * candidate roots. Exactly one id must remain, and it becomes the root. cloneTree copies the node
 * structure through cloneBranch and cloneNode and gives the copy new solver and cache-manager
 * instances of the original classes.
 */
package com.zennovel.arboldesiciones.logic.builder;

import com.zennovel.arboldesiciones.exception.BuildTreeRootException;
import com.zennovel.arboldesiciones.exception.InvalidParametersException;
import com.zennovel.arboldesiciones.logic.cache.CacheManager;
import com.zennovel.arboldesiciones.logic.nodesolver.NodeSolver;
import com.zennovel.arboldesiciones.model.AnswerNode;
import com.zennovel.arboldesiciones.model.DecisionNode;
import com.zennovel.arboldesiciones.model.Node;
import com.zennovel.arboldesiciones.model.Tree;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TreeUtils {
    public Tree cloneTree(Tree tree){
        try{
            Node root = tree.getRoot();
            Node rootClonado = cloneBranch(root);
            Class<? extends NodeSolver> nodeSolverClass = tree.getNodeSolver().getClass();
            Class<? extends CacheManager> cacheManagerClass = tree.getCacheManager().getClass();
            // The solver and cache-manager classes must have no-argument constructors that
            // newInstance can call. The copy is given the original tree's cache object and a cache
            // size of 5.
            Tree cloneTree = new Tree(tree.getId(), rootClonado, nodeSolverClass.newInstance(), 5, cacheManagerClass.newInstance(), tree.getCache());
            return cloneTree;
        }catch(Exception e){
            // Any failure, including a null child found while cloning, is printed here, and the
            // method returns null instead of throwing.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Depth-first recursive copy. A node reachable from two parents is copied once per parent, so
     * shared subtrees become separate copies in the clone.
     */
    public Node cloneBranch(Node node){
        Node cloneNode = cloneNode(node);
        if (node instanceof DecisionNode) {
            Set<Map.Entry<String, Node>> entries = ((DecisionNode) node).getChilds().entrySet();
            for (Map.Entry<String,Node> entry : entries) {
                String key = entry.getKey();
                Node value = entry.getValue();
                // A null child aborts the whole copy with the key of the missing branch in the
                // message.
                if(value==null){
                    throw new RuntimeException("EL NODO DEL ARBOL RESULTO NULO: "+key);
                }
                Node valueClonado = cloneBranch(value);
                ((DecisionNode) cloneNode).addNode(key, valueClonado);
            }
        }
        return cloneNode;
    }

    /**
     * Copies only the decision expression or the answer text. Children are attached afterwards by
     * cloneBranch.
     */
    public Node cloneNode(Node node){
        if(node==null){
            throw new RuntimeException("NODO DEL ARBOL INDETERMINADO");
        }
        if (node instanceof DecisionNode) {
            DecisionNode newNode = new DecisionNode(((DecisionNode)node).getDecisionExpresion());
            return newNode;
        } else {
            String answer = ((AnswerNode)node).getAnswer();
            AnswerNode newNode = new AnswerNode(answer);
            return newNode;
        }
    }

    /**
     * Standalone entry point that prints one formatted line to standard output. It does not touch
     * any tree.
     */
    public static void main(String... args) {
        System.out.printf("%6s  %-30s   %-30s   %-20s   %-10s%n", 6,300f, 700f, 200, 950);
    }

    public Tree build(String[][] listadoNodos, String treeId, NodeSolver nodeSolver, int cacheSize, CacheManager cacheManager) throws InvalidParametersException, BuildTreeRootException {
        Map<String,Node> allNodes = new HashMap<String,Node>();
        //Creamos lo Nodos de decision y respuesta y los cargamos a una lista con el ID como indice
        for (int i = 0; i < listadoNodos.length; i++) {
            // Every row must have exactly five fields. Otherwise building stops with the row's
            // position counted from 1.
            if(listadoNodos[i].length==5){
                Node node=null;
                //   String nodoOrigen, String nodoDestino, String vertice, String tipo, String valor
                String nodoOrigen=listadoNodos[i][0];
                // Only the first row for an origin id sets its type and value. Later rows with the
                // same origin only contribute edges in the second pass.
                if(allNodes.containsKey(nodoOrigen)==false){
                    String tipoNodo=listadoNodos[i][3];
                    String valorNodo=listadoNodos[i][4];
                    // Type "D" makes a decision node whose value is its expression. Any other type
                    // makes an answer node whose value is its answer.
                    if(tipoNodo.equals("D")){
                        node = new DecisionNode(valorNodo);
                    }else{
                        node = new AnswerNode(valorNodo);
                    }
                    allNodes.put(listadoNodos[i][0], node);
                }
            }else{
                throw new InvalidParametersException("Parametros invalidos en la posicion: "+(i+1));
            }
        }
        //Creamos un objeto de búsqueda con las llaves de todos los nodos
        Set<String> keySet = new TreeSet<String>(allNodes.keySet());
        //Revisamos cada nodo uno por uno, le asignamos el arbol a los nodos de decision y eliminamos los nodos destino de las llaves
        for (int i = 0; i < listadoNodos.length; i++) {
            String tipoNodo=listadoNodos[i][3];
            // Only decision rows add edges. Rows of other types served only to create their node
            // in the first pass.
            if(tipoNodo.equals("D")){
                String nodoOrigen=listadoNodos[i][0];
                String nodoDestino=listadoNodos[i][1];
                String vertice=listadoNodos[i][2];
                DecisionNode originNode = (DecisionNode)allNodes.get(nodoOrigen);
                // A destination id that never appears as an origin is not in the map, so the edge
                // is stored with a null child.
                Node destinationNode = allNodes.get(nodoDestino);
                originNode.addNode(vertice, destinationNode);
                if(keySet.contains(nodoDestino)){
                    keySet.remove(nodoDestino);
                }
            }
        }
        // Example: rows A→B and A→C from decision A, plus B→D from decision B, with C and D as
        // answer origins. Removing B, C and D leaves {A}. An extra unlinked node leaves two
        // candidate roots, and a cycle through every node leaves none; both fail here.
        if(keySet.size()!=1){
            System.out.println("BEGIN KEYS");
            for (String key : keySet) {
                System.out.println(key);
            }
            System.out.println("END KEYS");
            throw new BuildTreeRootException("El arbol contiene # "+keySet.size()+" de raices");
        }
        Node rootNode = allNodes.get(keySet.iterator().next());
        return new Tree(treeId, rootNode, nodeSolver, cacheSize, cacheManager);
}

}
