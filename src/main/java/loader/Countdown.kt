package loader

import kotlinx.coroutines.delay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun Countdown(
    seconds: Int,
    onFinish: () -> Unit,
    onTick: ((Int) -> Unit?)? = null,
    content: @Composable (Int) -> Unit
) {
    // Keyed on seconds, so a new seconds value restarts the count from it.
    var remaining by remember(seconds) { mutableIntStateOf(seconds) }

    // At zero or below, content is not shown and onFinish runs during composition instead.
    if (remaining > 0) {
        content(remaining)
    } else {
        onFinish()
    }

    // Relaunches on every change of remaining: each run calls delay(1_000L), decrements once,
    // then reports the new value, e.g. 3 becomes 2.
    LaunchedEffect(remaining) {
        // The count stops at zero, so onTick and onFinish do not run again after it.
        if (remaining <= 0) return@LaunchedEffect
        delay(1_000L)
        remaining -= 1
        onTick?.invoke(remaining)
    }
}
