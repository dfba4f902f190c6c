package app.onboarding

import app.model.AgentApplication

/** One page of the application list that [app.data.ApplicationApi.getApplicationList] answers. */
data class PaginatedSummary(
    val items: List<AgentApplication>,
)
