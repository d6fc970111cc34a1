package app.collect

/**
 * Set of map entries that delegates membership checks and removal to [containsEntry] and [removeEntry].
 */
internal abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    /**
     * Final, so subclasses define membership and removal only through containsEntry and
     * removeEntry.
     */
    final override fun contains(element: E): Boolean = containsEntry(element)

    final override fun remove(element: E): Boolean = removeEntry(element)

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean
}
