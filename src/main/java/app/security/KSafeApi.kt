package app.security

/**
 * Marks KSafe API that may still change; using it is a choice the caller states with an opt-in.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING, message = "This KSafe API is experimental and may change.")
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
public annotation class ExperimentalKSafeApi

/**
 * Marks KSafe's building blocks (key cores, storage backends), which are public only so its own
 * parts can reach them.
 */
@RequiresOptIn(level = RequiresOptIn.Level.ERROR, message = "This is KSafe's internal API.")
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
public annotation class InternalKSafeApi
