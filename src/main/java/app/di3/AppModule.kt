package app.di3

import feature.acceptoffer.AcceptOfferViewModel
import app.applications.ApplicationViewModel
import app.camera.PhotoUploadViewModel
import instructions.InstructionsViewModel
import app.offer.OfferViewModel as ClientLimitsViewModel
import app.offer.OfferViewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.phoneverification.PhoneVerificationViewModel
import registration.model.PersonalDetailsViewModel
import app.registration.PersonalDetailsViewModel as PersonalDetailsSubmitViewModel
import app.ui.status.PendingApplicationViewModel
import app.registration.validation.ValidationViewModel

/**
 * Koin module: the offer ViewModel at root level, and the screen dependencies
 * that live inside the "ApplicationScope" scope.
 */
val appModule = module {

    viewModelOf(::OfferViewModel)

    // Each ViewModel below is created from the open scope once per ViewModelStore owner that asks
    // for it (a back-stack entry, or the parent graph's entry where screens share one), and is
    // cleared with that owner; the scope is closed when the application flow leaves.
    scope(named("ApplicationScope")) {
        viewModelOf(::ValidationViewModel)
        viewModelOf(::PendingApplicationViewModel)
        viewModelOf(::ClientLimitsViewModel)
        viewModelOf(::PersonalDetailsViewModel)
        viewModelOf(::PersonalDetailsSubmitViewModel)

        // Two instances of the same type, told apart by qualifier.
        viewModelOf(::PhotoUploadViewModel) { qualifier = named("Registration") }
        // Lookups must pass one of these two qualifiers to pick an instance.
        viewModelOf(::PhotoUploadViewModel) { qualifier = named("Application") }

        viewModelOf(::PhoneVerificationViewModel)
        viewModelOf(::ApplicationViewModel)
        // A plain factory: every lookup builds a new one, so callers in the same scope never share
        // its state.
        factoryOf(::AcceptOfferViewModel)
        viewModelOf(::InstructionsViewModel)
    }
}
