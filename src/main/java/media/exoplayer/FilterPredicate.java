/*
 * Guava Predicate whose test is chosen by the id given at construction. NullKeyFilteredMap uses
 * ids 0, 1, 3 and 4 to filter its key and entry views. Any other id falls to the default, the same
 * null check as id 4.
 */
package media.exoplayer;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import com.google.common.base.Predicate;

import java.util.Map;

public final class FilterPredicate implements Predicate {

    public final int fieldId;

    public FilterPredicate(int fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public final boolean apply(Object obj) {
        // Ids 0 and 4 keep non-null strings, ids 1 and 3 keep entries with non-null keys, and id 2
        // defers to HttpDataSource.REJECT_PAYWALL_TYPES.
        switch (fieldId) {
            case 0:
                return (String) obj != null;
            case 1:
                // The cast requires a Map.Entry; any other non-null input throws
                // ClassCastException.
                return ((Map.Entry) obj).getKey() != null;
            case 2:
                return HttpDataSource.REJECT_PAYWALL_TYPES.apply((String) obj);
            case 3:
                return ((Map.Entry) obj).getKey() != null;
            default:
                return (String) obj != null;
        }
    }
}
