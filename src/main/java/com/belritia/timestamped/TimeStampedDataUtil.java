/*
 * Runs linear searches over a list of time-stamped Double values for the first entry that matches
 * a test. The searches cover a stamp strictly after a moment, strictly before it, or any Matcher.
 * The result is the list's own ListIterator, positioned just past the matching entry, or null.
 */
package com.belritia.timestamped;

import com.belritia.match.Matcher;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

public class TimeStampedDataUtil {

    public static ListIterator<TimeStampedData<Double>> findFirstAfter(final List<TimeStampedData<Double>> listTsd,
            final Calendar date) {
        return findMatch(listTsd, new Matcher<TimeStampedData<Double>>() {
            @Override
            public boolean matches(final TimeStampedData<Double> tsd) {
                // The test is strict, so an entry stamped exactly at date does not match.
                return tsd.getTimeStamp().after(date);
            }
        });
    }

    public static ListIterator<TimeStampedData<Double>> findFirstBefore(final List<TimeStampedData<Double>> listTsd,
            final Calendar date) {
        return findMatch(listTsd, new Matcher<TimeStampedData<Double>>() {
            @Override
            public boolean matches(final TimeStampedData<Double> tsd) {
                // The match is the first entry in list order, not the latest one before date.
                return tsd.getTimeStamp().before(date);
            }
        });
    }

    public static ListIterator<TimeStampedData<Double>> findMatch(final List<TimeStampedData<Double>> listTsd,
            final Matcher<TimeStampedData<Double>> matcher) {
        final ListIterator<TimeStampedData<Double>> listIter = listTsd.listIterator();
        while (listIter.hasNext()) {
            final TimeStampedData<Double> tsd = listIter.next();
            if (matcher.matches(tsd)) {
                // The cursor sits just past the match, so previous() returns the matched entry.
                return listIter;
            }
        }
        // An empty list or no match gives null, not an exhausted iterator.
        return null;
    }
}
