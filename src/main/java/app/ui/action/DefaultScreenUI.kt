/*
 * Wraps a screen's content in a Scaffold and layers feedback and loading UI over it. Feedback
 * arriving on a flow is either passed to the message handler or appended to a queue kept in
 * Compose state. Only the head of that queue is drawn, as a dialog, a snackbar popup or a
 * network-failure dialog, and each dismissal drops the head so the next item shows on the
 * following recomposition. Both queue helpers replace the state value with a new ArrayDeque
 * instead of mutating it, which is how Compose notices each change. Loading indicators and an
 * animation are drawn on top, chosen by loadingState.
 */
package app.ui.action

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.camera.ui.UiEffect
import app.ui.dialog.CreateDialog
import app.ui.dialog.FailedNetworkDialog
import app.ui.dialog.ShowSnackbar
import app.ui.message.MessageHandler
import app.ui.message.impl.NoOpMessageHandler
import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import theme.Dimens
import ui.component.animation.FullScreenLoadingIndicator
import ui.component.animation.LogoLoadingIndicator
import ui.component.animation.renderAnimation
import ui.component.animation.showFadeInFadeOut

/**
 * Every parameter except content has a default, so a caller can pass only content. With the
 * default uiComponents, a fresh MutableSharedFlow that no caller holds, no feedback arrives.
 */
@Composable
fun DefaultScreenUI(
    modifier: Modifier = Modifier,
    uiComponents: Flow<Feedback> = MutableSharedFlow(),
    loadingState: LoadingState = LoadingState.Idle,
    padding: Dp = Dimens.screenPadding,
    messageHandler: MessageHandler = remember { NoOpMessageHandler },
    onAction: () -> Unit = {},
    onEffect: (UiEffect) -> Unit = {},
    topBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {

    // Remembered so the queue survives recomposition. It starts empty, and reassigning its value
    // recomposes every reader.
    val messageQueue = remember { mutableStateOf(ArrayDeque<Feedback>(mutableListOf())) }

    // The Scaffold supplies innerPadding for the top bar and floating action button, and there is
    // no bottom bar.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = {},
        floatingActionButton = floatingActionButton,
    ) { innerPadding ->
        screenContent(
            padding,
            content,
            uiComponents,
            messageHandler,
            messageQueue,
            loadingState,
            onEffect,
            onAction,
            innerPadding
        )
    }
}

@Composable
private fun screenContent(
    padding: Dp,
    content: @Composable () -> Unit,
    uiComponents: Flow<Feedback>,
    messageHandler: MessageHandler,
    messageQueue: MutableState<ArrayDeque<Feedback>>,
    loadingState: LoadingState,
    onEffect: (UiEffect) -> Unit,
    onAction: () -> Unit,
    innerPadding: PaddingValues
) {
    // innerPadding is applied before the horizontal screen padding, and the background is drawn
    // inside both. Later children of the Box draw above content, so dialogs and loaders overlay
    // it.
    Box(
        modifier = Modifier
            .padding(innerPadding)
            .padding(horizontal = padding)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center
    ) {
        content()

        // Toasts go straight to the message handler; everything else is queued and shown one at a time
        LaunchedEffect(uiComponents) {
            // Collection restarts if a different flow instance is passed and is cancelled when
            // this Box leaves composition.
            uiComponents.collect { feedback ->
                when (feedback) {
                    is Feedback.Toast -> {
                        messageHandler.show(feedback.message)
                    }
                    else -> {
                        appendToMessageQueue(messageQueue, feedback)
                    }
                }
            }
        }

        // Reading value here subscribes this scope, so each queue reassignment re-evaluates which
        // head item to show.
        if (messageQueue.value.isNotEmpty()) {
            val currentDialog = messageQueue.value.first()

            // The second button exists only when confirmAction is non-null, because onCancel is
            // null otherwise.
            if (currentDialog is Feedback.Dialog) {
                CreateDialog(
                    title = currentDialog.title,
                    description = currentDialog.message,
                    onDismiss = {
                        dismissThenRunAction(messageQueue, currentDialog)
                    },
                    onCancel = currentDialog.confirmAction?.let {
                        {
                            // The head is removed before the confirm action runs, so the dialog is
                            // already out of the queue when the action executes.
                            dismissThenRun(messageQueue, it)
                        }
                    },
                    // CreateDialog's confirmText labels its first button, the one running
                    // onDismiss, and cancelText the second, so each label goes with its action.
                    confirmText = currentDialog.dismissLabel,
                    cancelText = currentDialog.confirmLabel
                )
            }

            if (currentDialog is Feedback.Snackbar) {
                // The popup is not focusable, so the snackbar at the bottom does not take input
                // focus from the screen.
                Popup(
                    alignment = Alignment.BottomCenter,
                    properties = PopupProperties(focusable = false)
                ) {
                    with(currentDialog) {
                        ShowSnackbar(
                            visible = true,
                            title = alert.title,
                            message = buildString {
                                // For message "Saved", details "id 4" and one action labelled
                                // "Code" with value "7", this builds "Saved\nid 4\n\nCode: 7"; the
                                // extra newline leaves a blank line before the actions.
                                append(alert.message)
                                alert.details?.let { append("\n$it") }
                                if (alert.actions.isNotEmpty()) {
                                    append("\n")
                                    alert.actions.forEach {
                                        append("\n${it.label}: ${it.value}")
                                    }
                                }
                            },
                            onDismiss = {
                                action(messageQueue, this)
                            }
                        )
                    }
                }
            }

            if (currentDialog is Feedback.NetworkFailure) {
                // Try again removes the head, then the dialog also runs onAction; a back press
                // only runs onAction and leaves the queue as it is.
                FailedNetworkDialog(
                    onTryAgain = {
                        dismissFirstMessage(messageQueue)
                    },
                    onDismissRequest = onAction
                )
            }
            // A queued Toast reuses the network-failure dialog. Its try-again only removes the
            // head.
            if (currentDialog is Feedback.Toast) {
                FailedNetworkDialog(
                    onTryAgain = {
                        dismissToastMessage(messageQueue)
                    },
                    onDismissRequest = onAction
                )
            }
        }

        // loadingState holds one value, so at most one of the two fading indicators is visible at
        // a time.
        showFadeInFadeOut(loadingState is LoadingState.LoadingWithLogo, content = { LogoLoadingIndicator() })
        showFadeInFadeOut(
            loadingState is LoadingState.FullScreenLoading,
            content = { FullScreenLoadingIndicator() }
        )

        if (loadingState is LoadingState.Animation) {
            // The callback passed to renderAnimation forwards the animation's follow-up effect to
            // onEffect.
            renderAnimation(loadingState.resourceName, {
                invokeAction(onEffect, loadingState)
            })
        }
    }
}

/**
 * Removes the head first and then runs the given action.
 */
private fun dismissThenRun(messageQueue: MutableState<ArrayDeque<Feedback>>, action: () -> Unit) {
    removeHeadMessage(messageQueue)
    action()
}

/**
 * The dialog's dismiss path drops the head and then runs dismissAction, if one is set.
 */
private fun dismissThenRunAction(messageQueue: MutableState<ArrayDeque<Feedback>>, currentDialog: Feedback.Dialog) {
    removeHeadMessage(messageQueue)
    currentDialog.dismissAction?.invoke()
}

/**
 * Handles the snackbar's dismissal the same way as the dialog's: it drops the head, then runs
 * dismissAction if set.
 */
private fun action(messageQueue: MutableState<ArrayDeque<Feedback>>, currentDialog: Feedback.Snackbar) {
    removeHeadMessage(messageQueue)
    currentDialog.dismissAction?.invoke()
}

/**
 * Only drops the head and runs no action of its own.
 */
private fun dismissFirstMessage(messageQueue: MutableState<ArrayDeque<Feedback>>) {
    removeHeadMessage(messageQueue)
}

private fun dismissToastMessage(messageQueue: MutableState<ArrayDeque<Feedback>>) {
    removeHeadMessage(messageQueue)
}

private fun invokeAction(
    onEffect: (UiEffect) -> Unit,
    loadingState: LoadingState
) {
    // This is only called from the Animation branch, so the cast holds; any other state would
    // throw ClassCastException. An animation with no follow-up effect just ends.
    (loadingState as LoadingState.Animation).afterAction?.let(onEffect)
}

private fun appendToMessageQueue(
    messageQueue: MutableState<ArrayDeque<Feedback>>,
    feedback: Feedback
) {
    Logger.d("DefaultScreenUI") { "appendToMessageQueue: $feedback" }
    // The state uses structural equality, and ArrayDeque compares its contents. Building a new
    // copy that holds the extra item makes the new value unequal to the old one, so readers
    // recompose.
    val queue = ArrayDeque(messageQueue.value).also { it.add(feedback) }
    Logger.d("DefaultScreenUI") { "appendToMessageQueue: new queue size: ${queue.size}" }
    messageQueue.value = queue
}

private fun removeHeadMessage(messageQueue: MutableState<ArrayDeque<Feedback>>) {
    // Makes a second dismissal of the same item harmless: when the queue is already empty, nothing
    // changes.
    if (messageQueue.value.isEmpty()) {
        Logger.d("DefaultScreenUI") { "removeHeadMessage: Nothing to remove from DialogQueue" }
        return
    }
    val currentMessage = messageQueue.value.first()
    Logger.d("DefaultScreenUI") { "removeHeadMessage: $currentMessage" }
    // drop(1) returns a List, so it is wrapped back into an ArrayDeque. For example, [Dialog A,
    // Snackbar B] becomes [Snackbar B], and B renders next.
    val queue = ArrayDeque(messageQueue.value.drop(1))
    Logger.d("DefaultScreenUI") { "removeHeadMessage: new queue size: ${queue.size}" }
    messageQueue.value = queue
}
