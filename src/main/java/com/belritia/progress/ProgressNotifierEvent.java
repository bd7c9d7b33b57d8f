/*
 * Immutable progress event carrying its source notifier, a phase type, a message and a percentage.
 * The three-argument constructor sets the percentage to PERCENT_UNKNOWN.
 */
package com.belritia.progress;

public final class ProgressNotifierEvent {

    public static enum Type {

        Start,
        Progress,
        Finish,
        Abort
    }
    /**
     * Marks an unknown percentage; toString then prints it as -1%.
     */
    public static final short PERCENT_UNKNOWN = -1;
    private final ProgressNotifier pn;
    private final ProgressNotifierEvent.Type type;
    /**
     * Stored exactly as passed, with no range check.
     */
    private final short nPercentComplete;
    private final String strMessage;

    public ProgressNotifierEvent(ProgressNotifier pn,
                                 ProgressNotifierEvent.Type type,
                                 String strMessage,
                                 short nPercentComplete) {
        this.pn = pn;
        this.type = type;
        this.nPercentComplete = nPercentComplete;
        this.strMessage = strMessage;
    }

    public ProgressNotifierEvent(ProgressNotifier pn, ProgressNotifierEvent.Type type, String strMessage) {
        this(pn, type, strMessage, PERCENT_UNKNOWN);
    }

    /**
     * @return the pn
     */
    public ProgressNotifier getProgressNotifier() {
        return pn;
    }

    /**
     * @return the type
     */
    public ProgressNotifierEvent.Type getType() {
        return type;
    }

    /**
     * @return the nPercentComplete
     */
    public short getPercentComplete() {
        return nPercentComplete;
    }

    /**
     * @return the strMessage
     */
    public String getMessage() {
        return strMessage;
    }

    @Override
    public String toString() {
        // For example, a Progress event with message Copying and 40 prints Progress Copying 40%.
        return type + " " + strMessage + " " + nPercentComplete + "%";
    }
}
