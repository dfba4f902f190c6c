package app.startup2

/** Outcome of running the startup actions. */
data class StartupEvaluation(
    val failures: List<Throwable>,
    val requiredActions: List<StartupAction>
)
