package com.telrinia.globaltools.mgp.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map that keeps its keys in insertion order and lets an entry move one place up or down.
 * <p>
 * It holds plain fields, a key list and a HashMap, so XStream saves it as they are.
 */
public class SortableOrderedMap<K, V> {

	/**
	 * keys and entries always hold the same key set; each change goes through both.
	 */
	private List<K> keys = new ArrayList<K>();
	private Map<K, V> entries = new HashMap<K, V>();

	/**
	 * A new key goes last; an existing key keeps its place.
	 */
	public V put(K key, V value) {
		if (!entries.containsKey(key))
			keys.add(key);
		// Putting an existing key returns its old value and keeps its place.
		return entries.put(key, value);
	}

	public V get(K key) {
		return entries.get(key);
	}

	public V remove(K key) {
		// An absent key changes nothing and gives null.
		keys.remove(key);
		return entries.remove(key);
	}

	public boolean containsKey(K key) {
		return entries.containsKey(key);
	}

	/**
	 * The values in key order, as a copy.
	 */
	public Collection<V> values() {
		List<V> values = new ArrayList<V>(keys.size());
		for (K key : keys)
			values.add(entries.get(key));
		return values;
	}

	public boolean isEmpty() {
		return keys.isEmpty();
	}

	public K firstKey() {
		// Throws IndexOutOfBoundsException on an empty map, as lastKey does.
		return keys.get(0);
	}

	public K lastKey() {
		return keys.get(keys.size() - 1);
	}

	/**
	 * Swaps key with the previous one; the first key stays.
	 */
	public void moveUp(K key) {
		// An absent key gives -1 and nothing moves. With keys a, b, c, moveUp(c) gives a, c, b.
		int index = keys.indexOf(key);
		if (index > 0)
			keys.add(index - 1, keys.remove(index));
	}

	/**
	 * Swaps key with the next one; the last key stays.
	 */
	public void moveDown(K key) {
		int index = keys.indexOf(key);
		if (index >= 0 && index < keys.size() - 1)
			keys.add(index + 1, keys.remove(index));
	}
}
