/*
 * Exercises the Room database, built the way the app builds it and run on the bundled SQLite
 * driver, through its application, application-view and notification DAOs. Applications are
 * inserted and then one is rewritten, and the full-text search, the latest list and the status
 * counts must all reflect that rewrite. The notification test checks the unread count and that the
 * payload map survives a round trip. Each test gets a fresh database, which is closed afterwards.
 */
package group.sunfinance.app.db

import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import app.application.Application2
import app.application.Notification
import app.application.RequestStatus
import app.application.StatusCount
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import storage.Builder

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppDatabaseTest {

    // Built as the app's DI builds it: the Room builder from storage.Builder, then the bundled driver.
    private val db = Builder(RuntimeEnvironment.getApplication()).build().setDriver(BundledSQLiteDriver()).build()

    /**
     * Closing after each test releases the database before the next test builds its own.
     */
    @After
    fun close() = db.close()

    /**
     * The id doubles as incrementalId, so "3" becomes 3, and the day sets both the creation and
     * the update time on that March day.
     */
    private fun application(id: String, number: String, status: RequestStatus, nationalId: String, day: Int) =
        Application2(
            id = id, incrementalId = id.toLong(), number = number, status = status,
            statusDescription = status.label, statusType = "final", statusReason = null,
            createdAt = LocalDateTime(2025, 3, day, 10, 0), updatedAt = LocalDateTime(2025, 3, day, 11, 0),
            nationalId = nationalId, phoneNumber = "96279000000$id",
        )

    @Test
    fun applicationsAreListedSearchedAndCounted() = runBlocking {
        val dao = db.applicationDao()
        dao.insertAll(
            listOf(
                application("1", "AP-1001", RequestStatus.IN_PROGRESS, "NIN1234567890A", 1),
                application("2", "AP-1002", RequestStatus.COMPLETED, "NIN1234567890B", 2),
                application("3", "AP-2001", RequestStatus.COMPLETED, "NIN9876543210C", 3),
            )
        )
        val search = db.applicationViewDao()
        // Before the rewrite, searching the status text finds only the in-progress application.
        assertEquals(listOf("1"), search.search("IN_PROGRESS").first().map { it.id })
        // Cancelling one rewrites its row; the update triggers move it in the full-text index too.
        dao.insert(application("1", "AP-1001", RequestStatus.CANCELED, "NIN1234567890A", 1))

        // Ids and days rise together here, so newest first by either gives 3, 2, 1; rewriting
        // application 1 neither duplicated nor reordered it.
        assertEquals(listOf("3", "2", "1"), dao.getLatest(25).map { it.id })
        assertEquals(listOf("2"), search.search("1002").first().map { it.id })
        // A prefix of a national ID matches, so search finds partial tokens.
        assertEquals(listOf("3"), search.search("NIN98").first().map { it.id })
        assertEquals(listOf("1"), search.search("CANCELED").first().map { it.id })
        // The old status no longer matches after the rewrite, so the index dropped the row's old
        // text.
        assertEquals(emptyList<String>(), search.search("IN_PROGRESS").first().map { it.id })
        // A term found in no field gives an empty list, not an error.
        assertEquals(emptyList<String>(), search.search("7777").first().map { it.id })
        // Compared as a set because the query's order is not asserted; IN_PROGRESS is absent
        // entirely rather than counted as 0.
        assertEquals(
            setOf(StatusCount(RequestStatus.CANCELED, 1), StatusCount(RequestStatus.COMPLETED, 2)),
            dao.getStatusCounts().toSet(),
        )
    }

    @Test
    fun notificationIsReadOnce() = runBlocking {
        val dao = db.notificationDao()
        dao.insert(Notification(title = "Approved", message = "AP-1001 approved", createdAt = LocalDateTime(2025, 3, 1, 9, 0), payload = mapOf("applicationId" to "1")))
        dao.insert(Notification(title = "Rejected", message = "AP-1002 rejected", createdAt = LocalDateTime(2025, 3, 2, 9, 0), payload = null))
        // Both notifications start unread.
        assertEquals(2L, dao.countUnread().first())

        // getAll lists newest first, so its head is the March 2 notification.
        val newest = dao.getAll().first()
        assertEquals("Rejected", newest.title)
        dao.markAsRead(newest.id)
        assertEquals(1L, dao.countUnread().first())
        // The older notification is last in the list and keeps its payload map through storage.
        assertEquals(mapOf("applicationId" to "1"), dao.getAll().last().payload)
    }
}
