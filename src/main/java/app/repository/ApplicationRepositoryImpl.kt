/*
 * Keeps a local database of applications in step with the agent API. Reads, counts and searches
 * are served from the DAOs. Loading, cancelling and syncing call the API first and write each
 * returned application back into the database. Syncing is incremental: a stored "applications"
 * timestamp bounds each request and moves forward to the newest update received.
 */
package app.repository

import kotlinx.datetime.LocalDateTime
import domain.ApplicationRepository
import app.application.Application2 as Application
import app.application.SyncInfo
import app.alert.Alert
import app.errors.AppException
import group.sunfinance.app.db.AppDatabase
import co.touchlab.kermit.Logger
import app.agentclient.ApplicationRepository as ApplicationAgentRepository
import app.application.ApplicationView
import app.application.StatusCount
import kotlinx.coroutines.flow.Flow
import api.error.PoccoError
import app.model.ApplicationQuery
import util.asUtcEpochMillis

class ApplicationRepositoryImpl(
    private val api: ApplicationAgentRepository,
    private val db: AppDatabase,
) : ApplicationRepository {

    /**
     * Returns at most 25 rows, in whatever order the DAO's getLatest query defines.
     */
    override suspend fun getAllApplications(): List<Application> =
        db.applicationDao().getLatest(25)

    override suspend fun loadApplication(applicationNumber: String): Application {
        val application = try {
            api.getApplication(applicationNumber)
        } catch (e: AppException) {
            // A remote NOT_FOUND also drops the cached row, so later local reads stop returning
            // that application.
            if (PoccoError.ErrorCode.NOT_FOUND.toString() == e.alert?.type) {
                //no such pocco exists or pocco was removed
                db.applicationDao().deleteById(applicationNumber)
            }
            // Any other failure keeps its own error.
            if (PoccoError.ErrorCode.NOT_FOUND.toString() != e.alert?.type) throw e
            // A NOT_FOUND error is rethrown as this not-found alert.
            throw AppException(
                Alert(
                    title = "Application not found",
                    type = PoccoError.ErrorCode.NOT_FOUND.toString(),
                    message = "Client transferred to other agent or application was deleted."
                )
            )
        }
        // Only a successful fetch gets here; the fresh copy replaces the cached one and is also
        // returned.
        return application.also {
            db.applicationDao().insert(it)
        }
    }

    override suspend fun syncApplications(): Int {
        // Null until a sync has been recorded, which sends the first query with no updatedAfter
        // bound.
        val lastUpdatedAtBeforeLoadDataFromApi: LocalDateTime? =
            db.syncInfoDao().getLastSyncedAt("applications")
        Logger.d(
            tag = "ApplicationRepository",
            messageString = "Last sync date for applications: $lastUpdatedAtBeforeLoadDataFromApi"
        )
        // API call
        val apps = api.getApplications(ApplicationQuery(updatedAfter = lastUpdatedAtBeforeLoadDataFromApi))
        // An empty result leaves the stored timestamp as it was, so the next sync asks with the
        // same bound and this call returns 0.
        if (apps.isNotEmpty()) {
            // Example: apps updated at 10:00, 10:05 and 10:02 store 10:05 as the new bound.
            val lastUpdatedAt =
                apps.maxBy { it.updatedAt }.updatedAt
            // Rows are saved before the timestamp, so a failure between the two keeps the old
            // bound and the next sync fetches them again.
            db.applicationDao().insertAll(apps)
            db.syncInfoDao().insert(
                SyncInfo(
                    id = "applications",
                    lastSyncedAt = lastUpdatedAt
                )
            )
        }
        return apps.size
    }

    override suspend fun cancelApplication(applicationNumber: String): Application {
        // The server's cancelled version overwrites the cached row.
        return api.cancelApplication(applicationNumber).also {
            db.applicationDao().insert(it)
        }
    }

    override suspend fun getApplicationsUpdatedAfter(updatedAt: LocalDateTime): List<Application> {
        // Converts the time to UTC epoch milliseconds for the DAO query and caps the result at 25.
        return db.applicationDao().getApplicationsBefore(updatedAt.asUtcEpochMillis(), 25)
    }

    override suspend fun updateApplication(application: Application) {
        db.applicationDao().insert(application)
    }

    override fun searchApplications(searchTerm: String): Flow<List<ApplicationView>> {
        // An empty term lists recent views instead of running a search.
        if (searchTerm.isEmpty()) {
            return db.applicationViewDao().getRecentViews()
        }
        return db.applicationViewDao().search(searchTerm)
    }

    override suspend fun getStatusCounts(): List<StatusCount> =
        db.applicationDao().getStatusCounts()
}
