package app.onboarding

/** Asks preview-offer for the offers of one product, one per term. */
data class OfferRequest(
    val productId: String,
)
