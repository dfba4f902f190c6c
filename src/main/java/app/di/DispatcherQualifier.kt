/*
 * Gives each dispatcher and scope binding a Koin name equal to the constant's name, so renaming a
 * constant renames its binding.
 */
package app.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * Names the dispatchers and application scopes defined in [module].
 */
enum class DispatcherQualifier {
    DefaultDispatcher,
    IoDispatcher,
    MainDispatcher,
    MainImmediateDispatcher,
    ApplicationScopeDefault,
    ApplicationScopeIo;

    val qualifier: Qualifier get() = named(name)
}
