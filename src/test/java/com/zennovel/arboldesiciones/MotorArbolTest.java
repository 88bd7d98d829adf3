/*
 * Builds decision trees from rows of parent id, child id, branch value, node kind and expression,
 * then solves them with JavascriptSolver through TreeSolver. Variables are set with setVars before
 * each solve. A tree built with a cache size and a RandomCacheManager stores each answer under a
 * key made from its variables, and clones share that cache.
 */
package com.zennovel.arboldesiciones;

import static org.junit.jupiter.api.Assertions.*;

import com.zennovel.arboldesiciones.exception.AnswerNotFoundException;
import com.zennovel.arboldesiciones.exception.BuildTreeRootException;
import com.zennovel.arboldesiciones.exception.InvalidParametersException;
import com.zennovel.arboldesiciones.exception.NodeCouldNotBeResolvedException;
import com.zennovel.arboldesiciones.logic.TreeSolver;
import com.zennovel.arboldesiciones.logic.builder.TreeUtils;
import com.zennovel.arboldesiciones.logic.cache.RandomCacheManager;
import com.zennovel.arboldesiciones.logic.nodesolver.JavascriptSolver;
import com.zennovel.arboldesiciones.model.DecisionNode;
import com.zennovel.arboldesiciones.model.Tree;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** Building, cloning and solving a decision tree with Rhino. */
class MotorArbolTest {

	/**
	 * Root 1 goes to child 2 on S and to child 3 on N. Rows 2 and 3 are R leaves whose expression
	 * is the answer.
	 */
	private static final String[][] NODOS = {
			{ "1", "2", "S", "D", "if(:tipoCotizante == 1){'S'}else{'N'}" },
			{ "1", "3", "N", "D", "if(:tipoCotizante == 1){'S'}else{'N'}" },
			{ "2", "", "", "R", "12.5" },
			{ "3", "", "", "R", "4" } };

	private String resolver(Tree tree, Object tipo) throws Exception {
		Map<String, Object> vars = new HashMap<>();
		vars.put("tipoCotizante", tipo);
		tree.setVars(vars);
		return new TreeSolver().solve(tree);
	}

	@Test
	void construyeClonaYResuelveConCache() throws Exception {
		TreeUtils utils = new TreeUtils();
		Tree tree = utils.build(NODOS, "ACTIVOS", new JavascriptSolver(), 2, new RandomCacheManager());
		assertEquals("12.5", resolver(tree, 1));
		assertEquals("4", resolver(tree, 2));
		// The cache key lists each variable as name=value followed by a semicolon. The clone gets
		// new nodes but writes into the same cache as the original.
		assertEquals("12.5", tree.getCache().get("tipoCotizante=1;"));
		Tree clon = utils.cloneTree(tree);
		assertNotSame(tree.getRoot(), clon.getRoot());
		assertEquals("4", resolver(clon, 3));
		assertEquals("4", tree.getCache().get("tipoCotizante=3;"));
	}

	@Test
	void arbolMalFormadoYRamaSinHijo() throws Exception {
		TreeUtils utils = new TreeUtils();
		// A row of two columns is rejected, and two rows without a parent give two roots. A value
		// with an unclosed quote makes the script fail.
		assertThrows(InvalidParametersException.class,
				() -> utils.build(new String[][] { { "1", "2" } }, "X", new JavascriptSolver(), 0, null));
		String[][] dosRaices = { { "1", "", "", "R", "a" }, { "2", "", "", "R", "b" } };
		assertThrows(BuildTreeRootException.class, () -> utils.build(dosRaices, "X", new JavascriptSolver(), 0, null));
		Tree tree = utils.build(NODOS, "X", new JavascriptSolver(), 0, null);
		Map<String, Object> vars = new HashMap<>();
		vars.put("tipoCotizante", "'sin cierre");
		tree.setVars(vars);
		assertThrows(NodeCouldNotBeResolvedException.class, () -> new JavascriptSolver().solve((DecisionNode) tree.getRoot(), vars));
		// The root yields Q, but only an S branch exists, and the failed solve leaves nothing in
		// the cache.
		String[][] sinHijo = { { "1", "2", "S", "D", "'Q'" }, { "2", "", "", "R", "a" } };
		Tree incompleto = utils.build(sinHijo, "X", new JavascriptSolver(), 2, new RandomCacheManager());
		assertThrows(AnswerNotFoundException.class, () -> resolver(incompleto, 1));
		assertTrue(incompleto.getCache().isEmpty());
	}

	@Test
	void variablesConPrefijoComunYSignosDeReemplazo() throws Exception {
		// mes is inserted before mesPension, so replacing :mes must not alter the start of
		// :mesPension. The $1 in the value must stay literal instead of acting as a regex group
		// reference.
		Map<String, Object> vars = new LinkedHashMap<>();
		vars.put("mes", "3");
		vars.put("mesPension", "'$1'");
		DecisionNode nodo = new DecisionNode("if(:mes == 3 && :mesPension == '$1'){'S'}else{'N'}");
		assertEquals("S", new JavascriptSolver().solve(nodo, vars));
	}

	@Test
	void cacheAleatorioNoPasaDeSuTamano() {
		Map<String, String> cache = new HashMap<>();
		RandomCacheManager manager = new RandomCacheManager();
		// Five adds into a size-3 cache leave three entries, one of them the latest.
		for (int i = 0; i < 5; i++) {
			manager.addCache(3, cache, "k" + i, "v" + i);
		}
		assertEquals(3, cache.size());
		assertEquals("v4", cache.get("k4"));
	}
}
