/*
 * Contract for a value of any type paired with a Calendar time stamp.
 */
package com.belritia.timestamped;

import java.util.Calendar;

public interface TimeStampedData<T> {

    public abstract Calendar getTimeStamp();

    public abstract T getData();

}
