package app.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>MultiValueMap</code> provides a way to bind/map multiple items to a key.
 * <p>
 *
 * @param <K> Symbol holder to this <code>List</code> of item.
 * @param <V> Item class member.
 * @see java.util.Map
 */
@Deprecated
@SuppressWarnings("serial")
public class MultiValueMap<K,V> extends LinkedHashMap<K, List<V>>
{
	/**
	 * Constructs an empty <tt>MultiValueMap</tt> with the specified initial
	 * capacity and load factor.
	 *
	 * @param  initialCapacity the initial capacity
	 * @param  loadFactor      the load factor
	 * @throws IllegalArgumentException if the initial capacity is negative
	 *         or the load factor is nonpositive
	 */
    public MultiValueMap(final int initialCapacity, final float loadFactor)
    {
		super(initialCapacity, loadFactor);
	}

	/**
	 * Constructs an empty <tt>LinkedHashMap</tt> with the specified initial
	 * capacity and the default load factor (0.75).
	 *
	 * @param  initialCapacity the initial capacity.
	 * @throws IllegalArgumentException if the initial capacity is negative.
	 */
    public MultiValueMap(final int initialCapacity)
    {
		super(initialCapacity);
	}

	/**
	 * Constructs an empty insertion-ordered <tt>LinkedHashMap</tt> with the
	 * default initial capacity (16) and load factor (0.75).
	 */ 
    public MultiValueMap()
    {
		super();
	}

	/**
	 * Constructs an insertion-ordered <tt>LinkedHashMap</tt> with the same
	 * mappings as the specified map.  The <tt>LinkedHashMap</tt> is created
	 * with a default load factor (0.75) and an initial capacity sufficient
	 * to hold the mappings in the specified map.
	 *
	 * @param map the map whose mappings are to be placed in this map
	 * @throws NullPointerException if the specified map is null
	 */
    public MultiValueMap(final Map<? extends K, ? extends List<V>> map)
    {
		// The copy is shallow: the lists are shared with the given map, so addValue on an existing
		// key also changes that map's list.
		super(map);
	}
	
	/**
	 * Adds an item to right of <code>List</code>,
	 * that associating with key.
	 * 
	 * @param key <code>Symbol holder</code> for this item added.
	 * @param value Item that added associated with key.
	 */
    public void addValue(final K key, final V value)
    {
	    // Creates the list on a key's first use, or when the key maps to null. Later values append
	    // in call order and duplicates are kept; the key keeps its first insertion position.
	    computeIfAbsent(key, k-> new ArrayList<>()).add(value);
	}
}
