package app.di3

import feature.acceptoffer.AcceptOfferViewModel
import app.applications.ApplicationViewModel
import app.camera.PhotoUploadViewModel
import instructions.InstructionsViewModel
import limits.ClientLimitsViewModel
import app.offer.OfferViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.phoneverification.PhoneVerificationViewModel
import registration.PersonalDetailsViewModel
import app.ui.status.PendingApplicationViewModel
import app.validation2.ValidationViewModel

/**
 * Koin module: the offer ViewModel at root level, and the screen dependencies
 * that live inside the "ApplicationScope" scope.
 */
val appModule = module {

    viewModelOf(::OfferViewModel)

    // Each scoped entry below is created once per open scope instance and kept until that scope is
    // closed.
    scope(named("ApplicationScope")) {
        scopedOf(::ValidationViewModel)
        scopedOf(::PendingApplicationViewModel)
        scopedOf(::ClientLimitsViewModel)
        scopedOf(::PersonalDetailsViewModel)

        // Two instances of the same type, told apart by qualifier.
        scopedOf(::PhotoUploadViewModel) { qualifier = named("Registration") }
        // Lookups must pass one of these two qualifiers to pick an instance.
        scopedOf(::PhotoUploadViewModel) { qualifier = named("Application") }

        scopedOf(::PhoneVerificationViewModel)
        scopedOf(::ApplicationViewModel)
        // Unlike its neighbours, this is built anew on every request, so callers in the same scope
        // never share its state.
        factoryOf(::AcceptOfferViewModel)
        scopedOf(::InstructionsViewModel)
    }
}
