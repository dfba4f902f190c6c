package app.logging;

public abstract class SinkHolder {

    /**
     * Defaults to NoOpLogger.instance, and nothing in this class reassigns it.
     */
    private static MessageSink sink = NoOpLogger.instance;

    public static final MessageSink getSink() {
        return sink;
    }
}
