/*
 * One contract covers both directions. syncApplications writes what the backend reports into the
 * local store, and every other member reads or changes what was last stored there. So a caller
 * that needs the backend's latest state syncs first.
 */
package domain

import app.application.Application2
import app.application.ApplicationView
import app.application.StatusCount
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime

/**
 * The agent's applications: synced from the backend into the local database, read and searched
 * there. ApplicationRepositoryImpl is the implementation.
 */
interface ApplicationRepository {
    /** The newest page of the stored applications. */
    suspend fun getAllApplications(): List<Application2>

    suspend fun loadApplication(applicationNumber: String): Application2

    /** Fetches what changed since the last sync and stores it; returns how many were fetched. */
    suspend fun syncApplications(): Int

    suspend fun cancelApplication(applicationNumber: String): Application2

    suspend fun getApplicationsUpdatedAfter(updatedAt: LocalDateTime): List<Application2>

    suspend fun updateApplication(application: Application2)

    /**
     * Unlike the other reads, this does not suspend: it returns a Flow of ApplicationView lists
     * for the caller to collect, not a single list.
     */
    fun searchApplications(searchTerm: String): Flow<List<ApplicationView>>

    /** How many stored applications there are of each status. */
    suspend fun getStatusCounts(): List<StatusCount>
}
