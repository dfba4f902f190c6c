package app.logging;

public abstract class SinkHolder {

    /**
     * Defaults to NoOpLogger.INSTANCE, and nothing in this class reassigns it.
     */
    private static MessageSink sink = NoOpLogger.INSTANCE;

    public static final MessageSink getSink() {
        return sink;
    }
}
