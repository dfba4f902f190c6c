/*
 * One-shot effects the applications view model emits for the screens to act on once, rather than
 * state they redraw from; all effects declared below sit under the nested sealed Command.
 */
package app.applications

import app.camera.ui.UiEffect

/**
 * One-shot commands ApplicationViewModel gives the applications screens. Not to be mixed up with
 * app.model.ApplicationRequest, the body of the client-application call.
 */
sealed interface ApplicationRequest : UiEffect {
    sealed interface Command : ApplicationRequest {
        /** Done with the application open in the detail, or it could not be opened: leave it. */
        data object Idle : Command

        /** Resume the onboarding of the application with this id. */
        data class Selected(val id: String) : Command

        data class Search(val query: String) : Command

        data object Clear : Command

        data object Refresh : Command
    }
}
