package serviceimpl

import services.Service

/** The one [Service] of the app. */
object DefaultService : Service
