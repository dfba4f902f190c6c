/*
 * Accepts plain text messages one at a time through write.
 */
package app.logging;

public interface MessageSink {
    void write(String message);
}
