/*
 * Wraps a map and presents it without its null-key entry. Queries go through ForwardingMap to
 * delegateMap, and the overrides reject, subtract or filter that single entry. The fieldId switch
 * only changes which predicate id filters the key and entry views. Every other method behaves the
 * same for either id.
 */
package media.exoplayer;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;

// Map view that hides entries with a null key.
public final class NullKeyFilteredMap extends ForwardingMap {

    public final int fieldId;
    /**
     * Backing map that all reads go to; it may hold a null key that this view hides.
     */
    public final Map delegateMap;

    public NullKeyFilteredMap(Map delegateMap, int fieldId) {
        super();
        this.fieldId = fieldId;
        this.delegateMap = delegateMap;
    }

    @Override
    public final boolean containsKey(Object key) {
        switch (fieldId) {
            case 0:
                // Null is rejected before delegating, so a stored null key is never reported.
                return key != null && super.containsKey(key);
            default:
                return key != null && super.containsKey(key);
        }
    }

    @Override
    public final boolean containsValue(Object value) {
        switch (fieldId) {
            case 0:
                return super.standardContainsValue(value);
            default:
                return super.standardContainsValue(value);
        }
    }

    @Override
    public final Map delegate() {
        switch (fieldId) {
            case 0:
                return delegateMap;
            default:
                return delegateMap;
        }
    }

    @Override
    public final Set entrySet() {
        switch (fieldId) {
            case 0:
                // Predicate id 1, or 3 in the other branch, drops entries whose key is null;
                // Sets.filter returns a live view over the delegate's entries.
                return Sets.filter(super.entrySet(), new FilterPredicate(1));
            default:
                return Sets.filter(super.entrySet(), new FilterPredicate(3));
        }
    }

    @Override
    public final boolean equals(Object object) {
        switch (fieldId) {
            case 0:
                return object != null && super.standardEquals(object);
            default:
                return object != null && super.standardEquals(object);
        }
    }

    @Override
    public final Object get(Object key) {
        switch (fieldId) {
            case 0:
                // A null key returns null without a lookup. Other results are cast to List, so a
                // non-List value throws ClassCastException.
                return key == null ? null : (List) super.get(key);
            default:
                return key == null ? null : (List) super.get(key);
        }
    }

    @Override
    public final int hashCode() {
        switch (fieldId) {
            case 0:
                return super.standardHashCode();
            default:
                return super.standardHashCode();
        }
    }

    @Override
    public final boolean isEmpty() {
        switch (fieldId) {
            case 0:
                // super.containsKey skips this class's null check, so it sees the hidden entry.
                // For example, a delegate of just {null=[x]} reads as empty.
                return super.isEmpty() || (super.size() == 1 && super.containsKey(null));
            default:
                return super.isEmpty() || (super.size() == 1 && super.containsKey(null));
        }
    }

    @Override
    public final Set keySet() {
        switch (fieldId) {
            case 0:
                // Keeps only non-null keys through a live filtered view of the delegate's key set.
                return Sets.filter(super.keySet(), new FilterPredicate(0));
            default:
                return Sets.filter(super.keySet(), new FilterPredicate(4));
        }
    }

    @Override
    public final int size() {
        switch (fieldId) {
            case 0:
                // Subtracts one when the delegate holds a null key, so a delegate of size 3 that
                // includes null reports 2.
                return super.size() - (super.containsKey(null) ? 1 : 0);
            default:
                return super.size() - (super.containsKey(null) ? 1 : 0);
        }
    }

    /**
     * Returns the same map as delegate() for either id.
     */
    public final Map delegatedMap() {
        switch (fieldId) {
            case 0:
                return delegateMap;
            default:
                return delegateMap;
        }
    }
}
