package app.offer

/**
 * Offer terms (in days) that are whole months, to their number of months: 30 days to 1, up to
 * 360 days to 12. Other terms are shown in days.
 */
fun OfferLabelMap(): Map<Int, Int> = (1..12).associateBy { it * 30 }
