/*
 * Static object pools keyed by the hash code of a key object. obtain pops a pooled object, or
 * returns null when the pool is empty so the caller must create one, and free pushes an object
 * back. Keys with equal hash codes share one pool.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class Pool {
	private final static ObjectMap<Integer, Array<Poolable>> pools = new ObjectMap<Integer,Array<Poolable>>();

	private static Array<Poolable> poolFor(Object key) {
		int hash = key.hashCode();
		Array<Poolable> pool = pools.get(hash);
		if(pool == null){
			pool = new Array<Poolable>();
			pools.put(hash, pool);
		}
		return pool;
	}

	public static Poolable obtain(Object key) {
		// poolFor registers an empty pool for a new key, so even a miss leaves a map entry.
		Array<Poolable> pool = poolFor(key);
		return pool.size == 0 ? null : pool.pop();
	}

	public static void free(Object key, Poolable obj) {
		poolFor(key).add(obj);
	}

	public interface Poolable {
		void reset();
	}

	public static void freeAll() {
		for (ObjectMap.Entry<Integer, Array<Poolable>> e : pools) {
			Array<Poolable> pool = e.value;
			for (Poolable p : pool) {
				p.reset();
			}
		}
		// Pooled objects are reset and then dropped along with the map, not kept for reuse.
		pools.clear();
	}

	private static StringBuilder debugBuilder = new StringBuilder(1000);

	private static String
		headerLabel = "\nHashPools: ",
		keyLabel    = "\n*key: ",
		sizeLabel   = " size: ",
		classLabel  = " class: ";

	/** @return The state of every single loaded pool. */
	public static StringBuilder describe() {
		// The same builder is cleared and returned by each call, so an earlier result changes on
		// the next call.
		debugBuilder.setLength(0);
		debugBuilder.append(headerLabel).append(pools.size);
		for(ObjectMap.Entry<Integer,Array<Poolable>> e : pools) {
			debugBuilder.append(keyLabel).append(e.key)
				.append(sizeLabel).append(e.value.size);
			if(e.value.size != 0){
				debugBuilder.append(classLabel);
				debugBuilder.append(e.value.first().getClass()
									.getSimpleName());
			}
		}
		return debugBuilder;
	}
}
