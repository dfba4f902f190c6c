/*
 * Holds one application id at a time: it is null until the first store, each later store replaces
 * it, and @Volatile makes a store on one thread visible to reads on any other.
 */
package repository

/**
 * The id of the application the agent is working on: stored when one is created or resumed, and
 * read by every call on it (agent-applications/{id}/...). Kept in memory for the app's run.
 */
class ApplicationIdentifierRepository {
    @Volatile
    private var applicationId: String? = null

    fun getApplicationId(): String? = applicationId

    fun store(id: String) {
        applicationId = id
    }
}
