package com.belritia.activemodel.severity;

import com.belritia.activemodel.common.HasActive;
import com.belritia.activemodel.common.HasSnoozed;
import com.belritia.openaccess.common.Severity;

import java.util.Collection;

public class SeverityUtil {
    /**
     * Checks whether a {@link Severity} is null or undefined.
     * @param severity the severity
     * @return true if severity is null or undefined, false otherwise.
     */
    public static boolean isNullOrUndefined(final Severity severity) {
        return severity == null || Severity.UNDEFINED == severity;
    }

    /**
     * Normalises a supplied severity; if the supplied value is null then {@link
     * Severity#UNDEFINED} is returned, otherwise the supplied value is returned
     * unmodified.
     *
     * @param severity A severity that undergoes normalisation if it is passed as
     *  {@code null}.
     *
     * @return Either the non-{@code null} supplied severity, or {@link Severity#UNDEFINED}
     *  if {@code null} was passed in {@code severity}.
     *
     */
    public static Severity nullToUndefined(final Severity severity) {
        Severity severityValue = severity;
        if (null == severityValue) {
            severityValue = Severity.UNDEFINED;
        }
        return severityValue;
    }

    /**
     * Returns the worst severity from a collection of differnt objects that possess {@link Severity} values.
     * @param severities probably a collection
     * @return the worst severity of them all
     */
    @Deprecated
    public static Severity getWorstSeverity(final Collection<?> severities) {
        // Items that do not implement HasSeverity are skipped, so mixed collections are allowed. A
        // null collection throws.
        return getWorstSeverity(severities.toArray(new Object[severities.size()]));
    }

    private static Severity getWorstSeverity(final Object... severities) {
        // An empty input, or one where every item is snoozed or inactive, returns UNDEFINED.
        Severity worstSeverity = Severity.UNDEFINED;
        for (final Object obj : severities) {
            if (obj instanceof HasSeverity) {
                final HasSeverity sev = (HasSeverity) obj;
                // A null severity is treated as UNDEFINED so isWorseThan is never called on null.
                final Severity severity = nullToUndefined(sev.getSeverity());
                // Only strictly worse values replace the current worst, so ties keep the earlier
                // item. Snoozed or inactive items never count.
                if (severity.isWorseThan(worstSeverity) && !isSnoozed(sev) && isActive(sev)) {
                    // This reads getSeverity again rather than using the normalised value, so it
                    // relies on it returning the same result twice.
                    worstSeverity = sev.getSeverity();
                    // Once the worst possible value is found, no later item can change the result.
                    if (worstSeverity == Severity.WORST) { // can't be worse than worst...save CPU and exit.
                        break;
                    }
                }
            }
        }
        return worstSeverity;
    }

    private static boolean isActive(final HasSeverity sev) {
        boolean active = true;
        // Objects without HasActive count as active.
        if (sev instanceof HasActive) {
            active = ((HasActive) sev).isActive();
        }
        return active;
    }

    private static boolean isSnoozed(final HasSeverity sev) {
        boolean snoozed = false;
        // Objects without HasSnoozed count as not snoozed.
        if (sev instanceof HasSnoozed) {
            snoozed = ((HasSnoozed) sev).isSnoozed();
        }
        return snoozed;
    }
}
