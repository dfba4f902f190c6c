package app.application;

public enum RequestStatus {

    IN_PROGRESS("In progress"),

    COMPLETED("Completed"),

    ERROR("Error"),

    REJECTED("Rejected"),

    CANCELED("Canceled");

    /**
     * Each constant keeps a fixed display text, which getLabel returns as is.
     */
    private RequestStatus(String str) {
        this.label = str;
    }

    private static final v9.a_2 entries = v9.b_2.a(values());

    private final String label;

    public static v9.a_2 getEntries() {
        return entries;
    }

    public final String getLabel() {
        return label;
    }
}
