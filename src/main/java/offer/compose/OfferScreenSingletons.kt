package offer.compose

import androidx.compose.runtime.Composable
import app.model.SelectableProduct

// Shared composable lambda used by the offer screen to render a product.
object OfferScreenSingletons {
  /**
   * Held in an object so every caller reuses one lambda instance.
   */
  val offerScreenLambda: (@Composable (SelectableProduct) -> Unit) = @Composable { product ->
      ProductDropdownItem(product)
    }
}
