/*
 * Drives AbstractEntrySet through a small HashMap-backed subclass. It checks that contains and
 * remove are answered by containsEntry and removeEntry, and that size comes from getSize.
 */
package app.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.AbstractMap.SimpleEntry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** An entry set answers contains and remove through the map's own entry checks. */
public class AbstractEntrySetTest {
    /**
     * add throws, so entries arrive only through the map, and iteration uses the map's own entry
     * set.
     */
    private static final class Entries extends AbstractEntrySet<Map.Entry<String, Integer>, String, Integer> {
        final Map<String, Integer> map = new HashMap<>();

        @Override
        public boolean containsEntry(Map.Entry<? extends String, ? extends Integer> element) {
            return map.containsKey(element.getKey()) && Objects.equals(map.get(element.getKey()), element.getValue());
        }

        @Override
        public boolean removeEntry(Map.Entry<?, ?> element) {
            // Map.remove(key, value) removes only when the key maps to that value, so a mismatched
            // value leaves the entry in place.
            return map.remove(element.getKey(), element.getValue());
        }

        @Override
        public int getSize() {
            return map.size();
        }

        @Override
        public Iterator<Map.Entry<String, Integer>> iterator() {
            return map.entrySet().iterator();
        }

        @Override
        public boolean add(Map.Entry<String, Integer> element) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void containsAndRemoveGoThroughTheEntryChecks() {
        Entries entries = new Entries();
        entries.map.put("a", 1);

        assertTrue(entries.contains(new SimpleEntry<>("a", 1)));
        assertFalse(entries.contains(new SimpleEntry<>("a", 2)));
        // Through the plain Set view, something that is no entry is simply not there.
        assertFalse(((Set) entries).contains("a"));
        // Value 2 doesn't match, so nothing is removed; the matching value then removes the only
        // entry, and size drops to 0.
        assertFalse(entries.remove(new SimpleEntry<>("a", 2)));
        assertTrue(entries.remove(new SimpleEntry<>("a", 1)));
        assertEquals(0, entries.size());
    }
}
