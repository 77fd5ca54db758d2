/*
 * Comparator whose ordering is chosen by comparatorId: 0 sorts Strings by length, and any other id
 * sorts ScheduledMessage objects by their at value in ascending order.
 */
package app.chat;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortComparator implements Comparator {
    public final int comparatorId;

    public SortComparator(int comparatorId) {
        this.comparatorId = comparatorId;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.comparatorId) {
            // The arguments are swapped, so "abc" against "de" compares 2 with 3, giving a
            // negative result that puts "abc" first.
            case 0:
                // Longest string first.
                return ComparisonsKt.compareValues(Integer.valueOf(((String) obj2).length()), Integer.valueOf(((String) obj).length()));
            // Cases 1, 2 and default are identical; elements must be ScheduledMessage or the cast
            // fails.
            case 1:
                return ComparisonsKt.compareValues(Long.valueOf(((ScheduledMessage) obj).at), Long.valueOf(((ScheduledMessage) obj2).at));
            case 2:
                return ComparisonsKt.compareValues(Long.valueOf(((ScheduledMessage) obj).at), Long.valueOf(((ScheduledMessage) obj2).at));
            default:
                return ComparisonsKt.compareValues(Long.valueOf(((ScheduledMessage) obj).at), Long.valueOf(((ScheduledMessage) obj2).at));
        }
    }
}
