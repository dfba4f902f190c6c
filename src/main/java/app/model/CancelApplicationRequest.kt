package app.model

/**
 * Asks to cancel the application in progress. The backend's cancel call takes no body: the
 * application is the one stored when it was created or resumed, so the request carries nothing.
 */
class CancelApplicationRequest
