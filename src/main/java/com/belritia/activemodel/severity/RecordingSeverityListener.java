package com.belritia.activemodel.severity;

import com.belritia.openaccess.common.Severity;

/**
 * Java bean that listens to severity changes and saves the last one.
 */
public final class RecordingSeverityListener implements SeverityListener {

    /** Last severity. */
    private Severity lastSeverity;
    /** Number of severity changes received. */
    private int counter = 0;

    @Override
    public void onSeverityChange(final Severity severity) {
        this.lastSeverity = severity;
        // Only this callback counts; setLastSeverity changes the value without counting.
        ++this.counter;
    }

    /** @return the last severity received */
    public Severity getLastSeverity() {
        return lastSeverity;
    }

    /** @param severity sets the severity */
    public void setLastSeverity(final Severity severity) {
        // This does not touch the counter, so the count can disagree with the stored severity.
        this.lastSeverity = severity;
    }

    /** @return the number of severity events since construction  */
    public int getEventsCount() {
        return this.counter;
    }
}
