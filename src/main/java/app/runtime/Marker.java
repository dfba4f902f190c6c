/*
 * Stateless singleton; the private constructor keeps instance the only object.
 */
package app.runtime;

public final class Marker {
    public static final Marker instance = new Marker();

    private Marker() {
    }
}
