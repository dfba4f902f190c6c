/*
 * Creates a Koin Module with the given scoped flag and applies the declaration to it.
 */
package di.scope

import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration

fun module(scoped: Boolean = false, moduleDeclaration: ModuleDeclaration): Module = Module(scoped).also(moduleDeclaration)
