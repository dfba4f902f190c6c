/*
 * Renaming a constant changes the channel id it stands for.
 */
package app.events

/**
 * The notification channels a [TokenListener] has its pushes shown on; the channel id is the
 * constant's name.
 */
enum class OfferEvent {
    DEFAULT,
}
