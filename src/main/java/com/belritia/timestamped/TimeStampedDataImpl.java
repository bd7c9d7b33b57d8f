/*
 * Pairs a value with a moment held in a private Calendar. Each constructor turns a Date, a
 * Calendar, milliseconds or the current time into that Calendar, and the getter hands out copies.
 */
package com.belritia.timestamped;

import java.util.Calendar;
import java.util.Date;

public final class TimeStampedDataImpl<T> implements TimeStampedData<T> {

    /**
     * The Time Stamp of this data.
     */
    private Calendar timeStamp = Calendar.getInstance();

    /**
     * The actual data.
     */
    private T data;

    public TimeStampedDataImpl(final Date date, final T dataParam) {
        // This overwrites the current time that the field initializer already stored.
        timeStamp.setTime(date);
        data = dataParam;
    }

    public TimeStampedDataImpl(final Calendar cal, final T dataParam) {
        // Only the instant is taken from cal, so later changes to cal do not affect this object.
        this(cal.getTime(), dataParam);
    }

    public TimeStampedDataImpl(final long timeInMillis, final T dataParam) {
        timeStamp.setTimeInMillis(timeInMillis);
        data = dataParam;
    }

    public TimeStampedDataImpl(final T dataParam) {
        this(new Date(), dataParam);
    }

    /* (non-Javadoc)
     * @see com.belritia.timestamped.TimeStampedData#getTimeStamp()
     */
    @Override
    public Calendar getTimeStamp() {
        // A clone is returned so that changes a caller makes cannot move the stored time stamp.
        return (Calendar) timeStamp.clone();
    }

    /* (non-Javadoc)
     * @see com.belritia.timestamped.TimeStampedData#getData()
     */
    @Override
    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // This uses the Date string form in the default time zone.
        return timeStamp.getTime() + " : " + data;
    }
}
