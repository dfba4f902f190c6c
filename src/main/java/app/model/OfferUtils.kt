/*
 * Lookup helpers over offer lists; when several offers share a term, the first one in the list
 * wins.
 */
package app.model

object OfferUtils {

    /** The offer for [term] among [offers], or null when none has that term. */
    fun findByTerm(offers: List<Offer>, term: Int): Offer? = offers.firstOrNull { it.term == term }
}
