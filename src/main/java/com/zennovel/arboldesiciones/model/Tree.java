/*
 * Bundles a decision tree's root node with an identifier, a variable map, the NodeSolver to apply
 * and an optional string-to-string result cache. The cache map and manager are set only when a
 * constructor gets a positive size, or when the full constructor is handed them directly. addCache
 * then passes the size limit, the map, the key and the value to the CacheManager, which decides
 * what to keep. No constructor sets the variables, so they stay null until setVars is called.
 */
package com.zennovel.arboldesiciones.model;

import com.zennovel.arboldesiciones.logic.cache.CacheManager;
import com.zennovel.arboldesiciones.logic.cache.RandomCacheManager;
import com.zennovel.arboldesiciones.logic.nodesolver.NodeSolver;

import java.util.HashMap;
import java.util.Map;

public class Tree {

	private String id;
	private Node root;
	private Map<String, Object> vars;
	private NodeSolver nodeSolver;
	private int cacheSize;
	private Map<String, String> cache;
	private CacheManager cacheManager;

	/**
	 * Leaves the cache map and manager null, so addCache does nothing for this tree.
	 */
	public Tree(final String id, final Node root, final NodeSolver nodeSolver) {
		this.id = id;
		this.root = root;
		this.nodeSolver = nodeSolver;
		this.cacheSize = 0;
	}

	public Tree(final String id, final Node root, final NodeSolver nodeSolver,
			final int cacheSize) {
		this.id = id;
		this.root = root;
		this.nodeSolver = nodeSolver;
		this.cacheSize = cacheSize;
		// A size of zero or below leaves both cache fields null, which turns addCache into a
		// no-op.
		if (cacheSize > 0) {
			this.cache = new HashMap<String, String>();
			this.cacheManager = new RandomCacheManager();
		}
	}

	public Tree(final String id, final Node root, final NodeSolver nodeSolver,
			final int cacheSize, final CacheManager cacheManager) {
		this.id = id;
		this.root = root;
		this.nodeSolver = nodeSolver;
		this.cacheSize = cacheSize;
		if (cacheSize > 0) {
			this.cache = new HashMap<String, String>();
			this.cacheManager = cacheManager;
		}
	}

	/**
	 * Stores the map and manager as passed, with no size check, so a map the caller built is used
	 * as it is.
	 */
	public Tree(final String id, final Node root, final NodeSolver nodeSolver,
			final int cacheSize, final CacheManager cacheManager,
			final Map<String, String> cache) {
		this.id = id;
		this.root = root;
		this.nodeSolver = nodeSolver;
		this.cacheSize = cacheSize;
		this.cacheManager = cacheManager;
		this.cache = cache;
	}

	/**
	 * Silently skips the entry when no manager exists; otherwise the manager gets the size limit
	 * together with the map.
	 */
	public void addCache(final String keyCache, final String solution) {
		if (this.cacheManager != null) {
			this.cacheManager.addCache(this.cacheSize, this.cache, keyCache,
					solution);
		}
	}

	public String getId() {
		return this.id;
	}

	public Node getRoot() {
		return this.root;
	}

	public Map<String, Object> getVars() {
		return this.vars;
	}

	public void setVars(final Map<String, Object> vars) {
		this.vars = vars;
	}

	public NodeSolver getNodeSolver() {
		return this.nodeSolver;
	}

	public int getCacheSize() {
		return this.cacheSize;
	}

	public Map<String, String> getCache() {
		return this.cache;
	}

	public CacheManager getCacheManager() {
		return this.cacheManager;
	}
}
