/*
 * Exposes a Kotlin class reference for ViewModel, built from its Java class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.jvm.internal.ClassReference

val viewModelKey: ClassReference =
    ClassReference(ViewModel::class.java)
