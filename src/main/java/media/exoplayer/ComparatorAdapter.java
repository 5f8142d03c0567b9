/*
 * Sorts many unrelated element types through one compare method. The method switches on fieldId
 * and casts both arguments to the type its case expects, so mixing types or using the wrong id
 * throws ClassCastException. Some cases delegate to compare helpers of other classes, and others
 * compare one field directly. Descending orders come from negating a result or from swapping the
 * arguments. Id 13 creates new instances with ids 17 and 18 to pick each list's best element, so
 * those cases must stay consistent with it.
 */
package media.exoplayer;

import collect.ComparisonResults;
import collect.ComparisonStep;
import collect.ReversibleOrdering;

import com.google.android.exoplayer2.upstream.SlidingPercentile;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;

import io.bidmachine.ads.networks.gam.n_2;
import io.bidmachine.ads.networks.gam_dynamic.m_2;
import io.bidmachine.media3.common.o_2;
import io.bidmachine.media3.exoplayer.upstream.p_2;
import io.bidmachine.media3.extractor.text.webvtt.c_2;
import io.bidmachine.media3.ui.C_2;
import io.bidmachine.protobuf.Waterfall;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Comparator whose ordering is chosen by the id given at construction.
public final class ComparatorAdapter implements Comparator {

    /**
     * Fixed at construction, so one instance always runs the same case of compare.
     */
    public final int fieldId;

    public ComparatorAdapter(int fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (fieldId) {
            case 0:
                // Ids 0 and 1 hand WeightedSample pairs to two different SlidingPercentile
                // helpers, giving two orderings of the same type.
                return SlidingPercentile.a((WeightedSample) left, (WeightedSample) right);
            case 1:
                return SlidingPercentile.b((WeightedSample) left, (WeightedSample) right);
            case 2:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) left, (CacheSpan) right);
            case 3:
                // Natural String order; a null left string throws NullPointerException.
                return ((String) left).compareTo((String) right);
            case 4:
                n_2 adExecutor = (n_2) left;
                n_2 adExecutor2 = (n_2) right;
                // Negating Float.compare gives descending order by d.b. For example, values 2.0
                // and 1.5 yield -1, so the 2.0 executor sorts first.
                return -Float.compare(adExecutor.d.b, adExecutor2.d.b);
            case 5:
                io.bidmachine.ads.networks.gam.l_2 request = (io.bidmachine.ads.networks.gam.l_2) left;
                io.bidmachine.ads.networks.gam.l_2 request2 = (io.bidmachine.ads.networks.gam.l_2) right;
                // Descending by b, using the same negation as id 4.
                return -Float.compare(request.b, request2.b);
            case 6:
                io.bidmachine.ads.networks.gam.versions.v21_0_0.b_2 adExecutor3 = (io.bidmachine.ads.networks.gam.versions.v21_0_0.b_2) left;
                io.bidmachine.ads.networks.gam.versions.v21_0_0.b_2 adExecutor4 = (io.bidmachine.ads.networks.gam.versions.v21_0_0.b_2) right;
                return adExecutor3.b.a(adExecutor4.b);
            case 7:
                m_2 adExecutor5 = (m_2) left;
                m_2 adExecutor6 = (m_2) right;
                // Descending by price. For example, prices 1.0 and 3.0 give Double.compare -1,
                // which is negated to 1, so the 3.0 element sorts first.
                return -Double.compare(adExecutor5.d.getPrice(), adExecutor6.d.getPrice());
            case 8:
                io.bidmachine.ads.networks.gam_dynamic.versions.b_2 adExecutor7 = (io.bidmachine.ads.networks.gam_dynamic.versions.b_2) left;
                io.bidmachine.ads.networks.gam_dynamic.versions.b_2 adExecutor8 = (io.bidmachine.ads.networks.gam_dynamic.versions.b_2) right;
                return ((io.bidmachine.ads.networks.gam_dynamic.versions.a_2) adExecutor7).b.a(((io.bidmachine.ads.networks.gam_dynamic.versions.a_2) adExecutor8).b);
            case 9:
                Waterfall.Configuration.AdUnit adUnit = (Waterfall.Configuration.AdUnit) left;
                Waterfall.Configuration.AdUnit adUnit2 = (Waterfall.Configuration.AdUnit) right;
                return -Double.compare(adUnit.getPrice(), adUnit2.getPrice());
            case 10:
                io.bidmachine.media3.exoplayer.dash.manifest.b_2 leftDescriptor = (io.bidmachine.media3.exoplayer.dash.manifest.b_2) left;
                io.bidmachine.media3.exoplayer.dash.manifest.b_2 rightDescriptor = (io.bidmachine.media3.exoplayer.dash.manifest.b_2) right;
                int countCompare = Integer.compare(leftDescriptor.c, rightDescriptor.c);
                // Ascending by c; only when c ties does the natural order of b decide.
                return countCompare == 0 ? leftDescriptor.b.compareTo(rightDescriptor.b) : countCompare;
            case 11:
                // Right minus left gives descending order by j. For example, left 5 and right 2
                // yield -3, so the element with j 5 comes first.
                return ((o_2) right).j - ((o_2) left).j;
            case 12:
                List list1 = (List) left;
                List list2 = (List) right;
                // Only each list's first element is compared, so both lists must be non-empty.
                return ((io.bidmachine.media3.exoplayer.trackselection.j) list1.get(0)).c((io.bidmachine.media3.exoplayer.trackselection.j) list2.get(0));
            case 13:
                List list3 = (List) left;
                List list4 = (List) right;
                // Feeds three comparisons, in this order, into a chain started by
                // ComparisonResults.classify. First comes the best element of each list under id
                // 17, then the list sizes, then the best element under id 18, compared with id 18.
                // Collections.max throws NoSuchElementException on an empty list.
                return ComparisonResults.classify(io.bidmachine.media3.exoplayer.trackselection.m_2.c((io.bidmachine.media3.exoplayer.trackselection.m_2) Collections.max(list3, new ComparatorAdapter(17)), (io.bidmachine.media3.exoplayer.trackselection.m_2) Collections.max(list4, new ComparatorAdapter(17)))).compareInts(list3.size(), list4.size()).compareWith((io.bidmachine.media3.exoplayer.trackselection.m_2) Collections.max(list3, new ComparatorAdapter(18)), (io.bidmachine.media3.exoplayer.trackselection.m_2) Collections.max(list4, new ComparatorAdapter(18)), new ComparatorAdapter(18)).result();
            case 14:
                List list5 = (List) left;
                List list6 = (List) right;
                // Without a comparator, Collections.max uses natural order, so the elements must
                // be Comparable and the lists non-empty. The two maxima are then compared by c.
                return ((io.bidmachine.media3.exoplayer.trackselection.e) Collections.max(list5)).c((io.bidmachine.media3.exoplayer.trackselection.e) Collections.max(list6));
            case 15:
                List list7 = (List) left;
                List list8 = (List) right;
                return Integer.compare(((io.bidmachine.media3.exoplayer.trackselection.f) list7.get(0)).g, ((io.bidmachine.media3.exoplayer.trackselection.f) list8.get(0)).g);
            case 16:
                // -1 sorts before every other value.
                Integer leftValue = (Integer) left;
                Integer rightValue = (Integer) right;
                int result = leftValue;
                if (result != -1) {
                    // When neither value is -1 this is plain subtraction, so 3 and 7 give -4. A
                    // right value of -1 forces 1, so the right sorts first.
                    result = rightValue.intValue() == -1 ? 1 : leftValue - rightValue;
                } else if (rightValue.intValue() == -1) {
                    result = 0;
                }
                return result;
            case 17:
                return io.bidmachine.media3.exoplayer.trackselection.m_2.c((io.bidmachine.media3.exoplayer.trackselection.m_2) left, (io.bidmachine.media3.exoplayer.trackselection.m_2) right);
            case 18:
                io.bidmachine.media3.exoplayer.trackselection.m_2 leftTrack = (io.bidmachine.media3.exoplayer.trackselection.m_2) left;
                io.bidmachine.media3.exoplayer.trackselection.m_2 rightTrack = (io.bidmachine.media3.exoplayer.trackselection.m_2) right;
                // The ordering i_2 is used as is only when the left track's f and i are both true;
                // otherwise it is reversed. The right track's flags are not read.
                ReversibleOrdering ordering = (leftTrack.f && leftTrack.i) ? io.bidmachine.media3.exoplayer.trackselection.n_2.i_2 : io.bidmachine.media3.exoplayer.trackselection.n_2.i_2.reverse();
                ComparisonStep chain = ComparisonStep.ACTIVE;
                // Calling getClass on g throws NullPointerException when g is null, before any
                // field is compared.
                leftTrack.g.getClass();
                // Compares l first, then k, both under the chosen ordering.
                return chain.compareWith(leftTrack.l, rightTrack.l, ordering).compareWith(leftTrack.k, rightTrack.k, ordering).result();
            case 19:
                p_2 leftByIndex = (p_2) left;
                p_2 rightByIndex = (p_2) right;
                return leftByIndex.a - rightByIndex.a;
            case 20:
                p_2 leftByValue = (p_2) left;
                p_2 rightByValue = (p_2) right;
                // Float.compare orders NaN after every other value and -0.0 before 0.0, unlike the
                // < operator.
                return Float.compare(leftByValue.c, rightByValue.c);
            case 21:
                io.bidmachine.media3.extractor.text.cea.d leftCue = (io.bidmachine.media3.extractor.text.cea.d) left;
                io.bidmachine.media3.extractor.text.cea.d rightCue = (io.bidmachine.media3.extractor.text.cea.d) right;
                // The arguments are swapped, giving descending order by b.
                return Integer.compare(rightCue.b, leftCue.b);
            case 22:
                io.bidmachine.media3.extractor.text.webvtt.d leftVttCue = (io.bidmachine.media3.extractor.text.webvtt.d) left;
                io.bidmachine.media3.extractor.text.webvtt.d rightVttCue = (io.bidmachine.media3.extractor.text.webvtt.d) right;
                return Integer.compare(leftVttCue.a.b, rightVttCue.a.b);
            case 23:
                c_2 leftVttEntry = (c_2) left;
                c_2 rightVttEntry = (c_2) right;
                return Long.compare(leftVttEntry.b, rightVttEntry.b);
            case 24:
                C_2 leftItem = (C_2) left;
                C_2 rightItem = (C_2) right;
                int rightFirst = rightItem.b;
                int leftFirst = leftItem.b;
                // Descending by b. For example, b values 1 and 4 give 1, putting the 4 item first;
                // equal values skip the compare and yield 0.
                int firstCompare = rightFirst != leftFirst ? Integer.compare(rightFirst, leftFirst) : 0;
                if (firstCompare != 0) {
                    return firstCompare;
                }
                // Ties on b fall to ascending c, then ascending d, both by natural order.
                int secondCompare = leftItem.c.compareTo(rightItem.c);
                return secondCompare != 0 ? secondCompare : leftItem.d.compareTo(rightItem.d);
            default:
                // Any id not matched above, including negatives and ids over 24, lands here. It
                // sorts descending by a, then descending by c and d, reversing the tie-breaks of
                // id 24. For example, priorities 2 and 5 give 1, so the option with 5 sorts first.
                C_2 leftOption = (C_2) left;
                C_2 rightOption = (C_2) right;
                int rightPriority = rightOption.a;
                int leftPriority = leftOption.a;
                int priorityCompare = rightPriority != leftPriority ? Integer.compare(rightPriority, leftPriority) : 0;
                if (priorityCompare != 0) {
                    return priorityCompare;
                }
                int nameCompare = rightOption.c.compareTo(leftOption.c);
                return nameCompare != 0 ? nameCompare : rightOption.d.compareTo(leftOption.d);
        }
    }
}
