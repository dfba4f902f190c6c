package pinconfirm

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.pinconfirm.PinConfirmResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private const val RESULT_KEY = "pinConfirmResult"

/**
 * valueOf throws IllegalArgumentException for a name not in PinConfirmResult.
 */
private fun parseResult(value: String): PinConfirmResult = PinConfirmResult.valueOf(value)

private fun PinConfirmResult.toResultName(): String = name

/**
 * Stores the enum name as a String in the saved state of the entry below the current one, the
 * screen that receives the result; returns null when there is none.
 */
fun NavController.setPinConfirmResult(result: PinConfirmResult): Unit? =
    previousBackStackEntry?.savedStateHandle?.set(
        key = RESULT_KEY,
        value = result.toResultName(),
    )

fun NavBackStackEntry.observeResult(): Flow<PinConfirmResult?> {
    // Emits null until a result is set, and null again after clearResult.
    val resultFlow = savedStateHandle.getStateFlow<String?>(key = RESULT_KEY, initialValue = null)
    return object : Flow<PinConfirmResult?> {
        override suspend fun collect(collector: FlowCollector<PinConfirmResult?>) {
            resultFlow.collect(
                ResultCollector(downstream = collector),
            )
        }
    }
}

fun NavBackStackEntry.clearResult() {
    // Writing null rather than removing the key makes observers see null.
    savedStateHandle.set<String>(key = RESULT_KEY, value = null)
}

// Turns stored result names back into enum values for the downstream collector.
private class ResultCollector(
    private val downstream: FlowCollector<PinConfirmResult?>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        downstream.emit(value?.let { parseResult(it) })
    }
}
