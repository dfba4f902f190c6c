/*
 * Pairs a Koin Module with the qualifier of its scope.
 */
package di.scope

import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

class ScopeModule constructor(val scopeQualifier: Qualifier, val module: Module)
