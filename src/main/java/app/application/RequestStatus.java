/*
 * Enum of request outcomes where each constant carries a display label; the entries list is built
 * once from values() in declaration order and getEntries returns it.
 */
package app.application;

public enum RequestStatus {

    IN_PROGRESS("In progress"),

    COMPLETED("Completed"),

    ERROR("Error"),

    REJECTED("Rejected"),

    CANCELED("Canceled");

    private RequestStatus(String str) {
        this.label = str;
    }

    private static final kotlin.enums.EnumEntries<RequestStatus> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String label;

    public static kotlin.enums.EnumEntries<RequestStatus> getEntries() {
        return entries;
    }

    public final String getLabel() {
        return label;
    }
}
