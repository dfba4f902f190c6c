package app.camera.ui

/**
 * The state a ViewModel keeps in its StateFlow and a screen draws; each screen's state class
 * implements it.
 */
interface CameraStateBase
