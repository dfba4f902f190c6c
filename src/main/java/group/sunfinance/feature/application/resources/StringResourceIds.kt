package group.sunfinance.feature.application.resources

/**
 * Receiver of the feature.application strings: ApplicationStrings declares each accessor as an
 * extension on it, so a caller reaches one as StringResourceIds.key with that accessor imported
 * from ApplicationStrings.
 */
object StringResourceIds
