/*
 * Keeps the client data state for the personal details screen and changes it in response to
 * PersonalDetailsEvent values, with handleEvent as the single entry point. Field edits replace one
 * field through setState. Screen visibility and prefilled data first restore the cached state.
 * ListenForOcrEvent starts a coroutine that collects PictureAndOcrMatchEvent from the event bus,
 * decodes each payload into OcrData and merges it into state with setCachedState. Pending actions
 * are routed through the same path.
 */
package registration.model

import androidx.lifecycle.viewModelScope
import app.camera.ui.UiEffect
import app.event.PictureAndOcrMatchEvent
import app.jobs.BaseViewModel
import co.touchlab.kermit.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.eventbus.EventBus

class PersonalDetailsViewModel(val json: Json) : BaseViewModel<ClientDataState, PersonalDetailsEvent, UiEffect>() {
    override fun createInitialState(): ClientDataState = ClientDataState()

    /**
     * Pending PersonalDetailsEvent actions are replayed like fresh events.
     */
    override fun applyPendingAction(pending: PersonalDetailsEvent) {
        handleEvent(pending)
    }

    fun handleEvent(event: PersonalDetailsEvent) {
        // The branches cover every subclass of the sealed event type, and each edit branch copies
        // only its own field.
        when (event) {
            is PersonalDetailsEvent.OnScreenVisible -> onScreenVisible()
            is PersonalDetailsEvent.OnPhoneNumberChange -> setState { applyPhoneNumber(event, this) }
            is PersonalDetailsEvent.OnFirstNameChange -> setState { applyFirstName(event, this) }
            is PersonalDetailsEvent.OnLastNameChange -> setState { applyLastName(event, this) }
            is PersonalDetailsEvent.OnNationalIdChange -> setState { applyNationalId(event, this) }
            is PersonalDetailsEvent.OnDateOfBirthChange -> setState { applyDateOfBirth(event, this) }
            is PersonalDetailsEvent.OnEmailChange -> setState { applyEmail(event, this) }
            is PersonalDetailsEvent.ListenForOcrEvent -> scanDocument(event.detailsOnly)
            is PersonalDetailsEvent.PrefilledData -> handlePrefilledData(event)
        }
    }

    private fun onScreenVisible() {
        restoreCachedState()
    }

    // First word of the trimmed full name, or the whole name if it has no space
    private fun parseFirstName(name: String): String = name
        .trim()
        .let { if (it.contains(' ')) it.substringBefore(' ') else it }

    // Everything after the first space of the trimmed full name, or empty if it has no space
    private fun parseLastName(name: String): String = name
        .trim()
        .let { if (it.contains(' ')) it.substringAfter(' ', "") else "" }

    // Fills the client data from OCR results received on the event bus
    private fun scanDocument(detailsOnly: Boolean) {
        // Each ListenForOcrEvent launches a separate collector. A collector keeps handling every
        // later matching event instead of stopping after the first one.
        CoroutineScope(viewModelScope.coroutineContext + useCases.context()).launch {
            EventBus
                .from(coroutineContext)
                .eventsOf(PictureAndOcrMatchEvent::class)
                .collect { event ->
                    Logger.d("BaseVM") { "Event: $event received from event bus" }
                    // State is read again for each event, so the merge starts from the latest
                    // values, including edits made between scans.
                    val clientData = state.value
                    // If the payload JSON is malformed or does not match OcrData, decodeFromString
                    // throws, and the exception leaves collect and ends this collector.
                    val ocrData = json.decodeFromString<OcrData>(event.dataJson)
                    Logger.d("ClientDataSharedVM") { "OCR data: $ocrData" }

                    // The event path is stored as idDocumentPath and overwrites any earlier path,
                    // even when the OCR fields are blank.
                    val agreementFile = event.path

                    // For fullName "  Ana Maria Lopez " this yields first "Ana" and last "Maria
                    // Lopez". A single word "Ana" gives an empty last name, so the current last
                    // name is kept.
                    val firstName = parseFirstName(ocrData.fullName).let {
                        if (it.isNullOrBlank()) {
                            clientData.firstName
                        } else {
                            it
                        }
                    }
                    val lastName = parseLastName(ocrData.fullName).let {
                        if (it.isNullOrBlank()) {
                            clientData.lastName
                        } else {
                            it
                        }
                    }
                    // The detailsOnly flag takes precedence over OCR data. Otherwise a null or
                    // blank OCR national ID also keeps the current value.
                    val nationalId = if (detailsOnly) {
                        clientData.nationalId
                    } else if (ocrData.nationalId.isNullOrBlank()) {
                        clientData.nationalId
                    } else {
                        ocrData.nationalId
                    }
                    // A null or blank OCR birth date keeps the stored one. A non-blank one is used
                    // as delivered, without the hyphen stripping that prefilled dates get.
                    val dateOfBirth = ocrData.birthDate
                        .takeUnless { it.isNullOrBlank() }
                        ?: clientData.birthDate


                    setCachedState(
                        clientData.copy(
                            firstName = firstName,
                            lastName = lastName,
                            nationalId = nationalId,
                            birthDate = dateOfBirth,
                            idDocumentPath = agreementFile,
                        ),
                    )
                }
        }
    }

    /**
     * The cache is restored first so the prefilled values are applied on top of it. Null prefilled
     * fields then keep the restored values.
     */
    private fun handlePrefilledData(event: PersonalDetailsEvent.PrefilledData) {
        restoreCachedState()
        setState { applyPrefilledData(event, this) }
    }

    /**
     * Each apply helper casts the event to its own subclass, so calling it with a different event
     * type throws ClassCastException. handleEvent passes only the matching type.
     */
    private fun applyPhoneNumber(event: PersonalDetailsEvent, clientData: ClientDataState): ClientDataState =
        clientData.copy(phoneNumber = (event as PersonalDetailsEvent.OnPhoneNumberChange).value)

    private fun applyFirstName(event: PersonalDetailsEvent, clientData: ClientDataState): ClientDataState =
        clientData.copy(firstName = (event as PersonalDetailsEvent.OnFirstNameChange).value)

    private fun applyLastName(event: PersonalDetailsEvent, clientData: ClientDataState): ClientDataState =
        clientData.copy(lastName = (event as PersonalDetailsEvent.OnLastNameChange).value)

    private fun applyNationalId(event: PersonalDetailsEvent, clientData: ClientDataState): ClientDataState =
        clientData.copy(nationalId = (event as PersonalDetailsEvent.OnNationalIdChange).value)

    private fun applyDateOfBirth(event: PersonalDetailsEvent, clientData: ClientDataState): ClientDataState =
        clientData.copy(birthDate = (event as PersonalDetailsEvent.OnDateOfBirthChange).value)

    private fun applyEmail(event: PersonalDetailsEvent, clientData: ClientDataState): ClientDataState =
        clientData.copy(email = (event as PersonalDetailsEvent.OnEmailChange).value)

    private fun applyPrefilledData(event: PersonalDetailsEvent.PrefilledData, clientData: ClientDataState): ClientDataState {
        val firstName = event.firstName ?: clientData.firstName
        val lastName = event.lastName ?: clientData.lastName
        // "1990-05-17" becomes "19900517". A null date keeps the current birthDate without
        // reformatting it.
        val dob = event.dateOfBirth?.replace("-", "") ?: clientData.birthDate
        return clientData.copy(
            firstName = firstName,
            lastName = lastName,
            birthDate = dob,
        )
    }
}
