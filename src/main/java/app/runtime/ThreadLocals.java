/*
 * Holds a flag fixed to false and four per-thread slots, all set up once at class load; only the
 * flag is exposed.
 */
package app.runtime;

public abstract class ThreadLocals {
    private static final boolean enabled;
    private static final ThreadLocal<Object>[] locals;

    static {
        enabled = false;

        ThreadLocal instance[] = new ThreadLocal[4];
        for (int index = 0; index < 4; index++) {
            instance[index] = new ThreadLocal<>();
        }

        locals = instance;
    }

    public static final boolean isEnabled() {
        return enabled;
    }
}
