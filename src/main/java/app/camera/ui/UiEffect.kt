package app.camera.ui

/**
 * A one-off effect a ViewModel sends to its screen through requestFlow, such as a navigation
 * step; each screen's sealed effect class implements it.
 */
interface UiEffect
