/*
 * Serializable singleton route that carries no data. Equality, hashing and text are fixed, so
 * every instance behaves the same, and its serializer is built on first request and then reused.
 */
package app.serialization;

import androidx.compose.runtime.internal.StabilityInferred;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.ObjectSerializer;

@Serializable
@StabilityInferred(parameters = 0)
public final class PinEnterRoute {
    public static final PinEnterRoute INSTANCE = new PinEnterRoute();
    /**
     * PUBLICATION mode lets racing threads each build a serializer but keeps only one; INSTANCE is
     * declared above, so it is already set when createSerializer reads it.
     */
    private static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> createSerializer());
    public static final int stability = 8;
    
    private PinEnterRoute() {
    }

    private static final KSerializer createSerializer() {
        // ObjectSerializer decodes to INSTANCE; the fixed serial name, not the Java class name,
        // identifies the route in encoded form.
        return new ObjectSerializer("group.sunfinance.core.applock.ui.pinenter.navigation.PinEnterRoute", INSTANCE,
                new Annotation[0]);
    }

    private final KSerializer resolveSerializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    public final KSerializer<PinEnterRoute> serializer() {
        return resolveSerializer();
    }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof PinEnterRoute;
        }

        public int hashCode() {
            // A constant hash is consistent with equals, which treats all PinEnterRoute instances
            // as equal.
            return 913061533;
        }

        public String toString() {
            return "PinEnterRoute";
        }
}
