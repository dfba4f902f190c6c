package app.application

import androidx.room.Entity
import androidx.room.Fts4
import androidx.room.FtsOptions
import kotlinx.datetime.LocalDateTime

/**
 * A subset of Application2's fields; nationalId and phoneNumber may be null.
 *
 * An external-content FTS4 index over the Application table: id and createdAt are stored but not
 * indexed, so searches match number, nationalId, phoneNumber and status.
 */
@Entity
@Fts4(
    contentEntity = Application2::class,
    tokenizer = FtsOptions.TOKENIZER_UNICODE61,
    tokenizerArgs = ["remove_diacritics=2"],
    notIndexed = ["id", "createdAt"],
)
data class ApplicationView(
    val id: String,
    val number: String,
    val createdAt: LocalDateTime,
    val nationalId: String?,
    val phoneNumber: String?,
    val status: RequestStatus
)
