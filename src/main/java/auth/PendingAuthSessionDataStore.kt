/*
 * One in-memory slot: save replaces any earlier pending session, get reads it without removing it,
 * and clear empties the slot.
 */
package auth

/**
 * Holds the session of a sign-in until the agent has set the app-lock PIN; only then is it
 * stored as the live session. It is kept in memory, not on disk, because it carries the
 * password: a sign-in cut short by the app's death simply has to be repeated.
 */
class PendingAuthSessionDataStore {

    /**
     * Volatile, so a save made on one thread is seen by get on any other.
     */
    @Volatile
    private var data: PendingAuthSessionData? = null

    fun save(pending: PendingAuthSessionData) {
        data = pending
    }

    fun get(): PendingAuthSessionData? = data

    fun clear() {
        data = null
    }
}
