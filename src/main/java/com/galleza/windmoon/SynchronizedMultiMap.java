/*
 * Wraps a map from keys to collections of values that the caller supplies, and takes the lock on
 * this object for each access. Subclasses choose the collection type by implementing
 * createCollection, which addValue calls the first time a key receives a value. The raw Map
 * methods get, put and remove delegate to getCollection, putCollection and removeCollection, so
 * their values are whole collections, not single elements.
 */
package com.galleza.windmoon;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class SynchronizedMultiMap<K, V, C extends Collection<V>>  implements Map {

	protected Map<K, C> backingMap;

	public SynchronizedMultiMap(Map<K, C> backingMap){
		this.backingMap = backingMap;
	}

	protected abstract C createCollection();

	//========================================================================
	// Map implementation
	//========================================================================

	@Override
	public Object get(Object key) {
		return getCollection(key);
	}

	@Override
	public Object put(Object key, Object value) {
		return putCollection((K) key, (C) value);
	}

	@Override
	public Object remove(Object key) {
		return removeCollection(key);
	}

	public void putAll(Map t) {
		synchronized(this){
			backingMap.putAll(t);
		}
	}

	public int size() {
		synchronized(this) {
			return backingMap.size();
		}
	}

	public boolean isEmpty() {
		synchronized(this){
			return backingMap.isEmpty();
		}
	}

	public boolean containsKey(Object key) {
		synchronized(this){
			return backingMap.containsKey(key);
		}
	}

	public boolean containsValue(Object value) {
		synchronized(this){
			return backingMap.containsValue(value);
		}
	}

	public C getCollection(Object key){
		synchronized(this){
			return backingMap.get(key);
		}
	}

	public C removeCollection(Object key){
		synchronized(this){
			return backingMap.remove(key);
		}
	}


	public void clear() {
		synchronized(this){
			backingMap.clear();
		}
	}

	public Set<K> keySet() {
		synchronized(this){
			// Returns the backing map's own key view rather than a copy, so later reads through it
			// happen outside this object's lock.
			return backingMap.keySet();
		}
	}

	public Collection<C> values() {
		synchronized(this){
			return backingMap.values();
		}
	}

	public boolean equals(Object obj) {
		synchronized(this){
			// Compares the backing map, not this wrapper, with obj.
			return backingMap.equals(obj);
		}
	}

	public int hashCode() {
		synchronized(this){
			return backingMap.hashCode();
		}
	}

	//========================================================================
	// MultiMap Implementation
	//========================================================================

	/**
	 * Stores the given {@code value} under the given {@code key}.
	 * @return the number of values now associated with this key (including the passed-in value)
	 */
	public int addValue( K key, V value ) {
		synchronized(this){
			C coll = backingMap.get(key);
			// A key with no collection gets a new one, which is stored before the add, so the
			// first value for a key returns 1.
			if( coll == null ){
				coll = createCollection();
				backingMap.put(key, coll);
			}

			coll.add(value);
			// The size is read inside the lock. Adding the same value twice to a new key returns 1
			// then 2 for a list collection, and 1 both times for a set collection.
			return coll.size();
		}
	}

	public C putCollection(K key, C value) {
		synchronized(this){
			return backingMap.put(key, value);
		}
	}

	@Override
	public Set<Entry<K, C>> entrySet() {
		synchronized(this){
			return backingMap.entrySet();
		}
	}
}
