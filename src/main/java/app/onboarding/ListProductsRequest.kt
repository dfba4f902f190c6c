/*
 * Names the store and brand whose products the listing use cases fetch.
 */
package app.onboarding

data class ListProductsRequest(
  val storeId: String,
  val brand: String,
)
