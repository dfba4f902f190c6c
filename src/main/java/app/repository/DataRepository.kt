package app.repository

/** A source of the app's data, kept behind one type for DI; it declares no calls of its own yet. */
interface DataRepository
