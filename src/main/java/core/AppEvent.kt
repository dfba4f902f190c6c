package core

/**
 * An app-wide event sent over the EventBus, such as a logout, a forced upgrade or an OCR result
 * a screen waits for.
 */
interface AppEvent
