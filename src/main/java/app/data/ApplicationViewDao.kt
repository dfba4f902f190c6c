/*
 * Declares two observable queries over ApplicationView, each capped at 25 rows: a full-text match
 * and the newest rows.
 */
package app.data

import androidx.room.Dao
import androidx.room.Query
import app.application.ApplicationView
import kotlinx.coroutines.flow.Flow

/**
 * Search over the ApplicationView full-text index; [ApplicationViewDaoImpl] is its generated
 * implementation.
 */
@Dao
interface ApplicationViewDao {
    /** [queryString] is an FTS MATCH expression; its last term matches as a prefix. */
    @Query("SELECT * FROM ApplicationView WHERE ApplicationView MATCH :queryString || '*' LIMIT 25")
    fun search(queryString: String): Flow<List<ApplicationView>>

    /**
     * Newest first by createdAt; the Flow emits again whenever the table changes.
     */
    @Query("SELECT * FROM ApplicationView ORDER BY createdAt DESC LIMIT 25")
    fun getRecentViews(): Flow<List<ApplicationView>>
}
