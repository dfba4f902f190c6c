package app.camera.ui

/**
 * An event a screen sends to its ViewModel through onTriggerEvent; the ViewModel keeps the last
 * one so that refreshState can apply it again.
 */
interface ProgressEffectBase
