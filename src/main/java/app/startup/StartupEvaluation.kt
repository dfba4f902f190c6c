package app.startup

/** Outcome of running the startup actions. */
data class StartupEvaluation(
    val failures: List<Throwable>,
    val requiredActions: List<StartupAction>
)
