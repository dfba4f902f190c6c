/*
 * Abstract ViewModel base that supplies subclasses with a coroutine dispatcher and an exception
 * handler through its constructor.
 */
package ui.base

import androidx.lifecycle.ViewModel
import app.logging.ExceptionHandler
import kotlinx.coroutines.CoroutineDispatcher

abstract class CoroutineViewModel(
    protected val coroutineDispatcher: CoroutineDispatcher,
    protected val exceptionHandler: ExceptionHandler,
) : ViewModel()
