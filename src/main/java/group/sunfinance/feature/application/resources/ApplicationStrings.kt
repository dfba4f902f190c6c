/*
 * Maps each string key of this module to a fixed byte range in one packed strings file under
 * composeResources, and exposes each mapping as a StringResource. A read of an extension property
 * on StringResourceIds goes through that key's private Lazy field. On first use, the field calls
 * the matching private builder. The builder returns a StringResource whose single ResourceItem has
 * an empty qualifier set, the file path, an offset and a size. The Lazy fields are the only shared
 * state, and no call order is needed because each one builds itself on demand. The file-level
 * opt-in lets the builders call the StringResource and ResourceItem constructors that the library
 * marks as internal API.
 */
@file:OptIn(InternalResourceApi::class)

package group.sunfinance.feature.application.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Holds one StringResource per string key and hands each out through an extension property on
 * StringResourceIds. Every entry points into the same packed strings file, so the offsets below
 * are only valid as a set. If that file is rebuilt, every (offset, size) pair here has to be
 * replaced together.
 */
public object ApplicationStrings {
  /**
   * Each descriptor is built on first access and reused after that, so reading one string never
   * builds the others. Kotlin's default lazy is synchronized: concurrent first reads still produce
   * a single instance. If a builder throws, nothing is cached and the next read runs it again.
   */
  private val acceptOffer: Lazy<StringResource> = lazy { buildAcceptOffer() }

  /**
   * Each key uses one name three times: for this private Lazy field, for the builder (with a build
   * prefix) and for the public extension property. The getter names this field through
   * this@ApplicationStrings, so renaming only the field stops that getter from compiling.
   */
  private val applicationDetails: Lazy<StringResource> = lazy { buildApplicationDetails() }

  /**
   * The field is private, so outside code reaches the descriptor only through the extension
   * property. The Lazy wrapper itself is not exposed anywhere in this object.
   */
  private val applicationFailedDescription: Lazy<StringResource> = lazy { buildApplicationFailedDescription() }

  private val applicationFailedTitle: Lazy<StringResource> = lazy { buildApplicationFailedTitle() }

  private val applicationFinish: Lazy<StringResource> = lazy { buildApplicationFinish() }

  private val applicationRejectedTitle: Lazy<StringResource> = lazy { buildApplicationRejectedTitle() }

  private val applications: Lazy<StringResource> = lazy { buildApplications() }

  private val cancelDescription: Lazy<StringResource> = lazy { buildCancelDescription() }

  private val cancelTitle: Lazy<StringResource> = lazy { buildCancelTitle() }

  private val changePhoneNumber: Lazy<StringResource> = lazy { buildChangePhoneNumber() }

  private val checkPaymentStatus: Lazy<StringResource> = lazy { buildCheckPaymentStatus() }

  private val checkStatus: Lazy<StringResource> = lazy { buildCheckStatus() }

  private val clientAppInstallation: Lazy<StringResource> = lazy { buildClientAppInstallation() }

  private val clientAppInstallationDescription: Lazy<StringResource> = lazy { buildClientAppInstallationDescription() }

  private val clientName: Lazy<StringResource> = lazy { buildClientName() }

  private val confirmAgreement: Lazy<StringResource> = lazy { buildConfirmAgreement() }

  private val confirmAppInstallation: Lazy<StringResource> = lazy { buildConfirmAppInstallation() }

  private val confirmEnrolment: Lazy<StringResource> = lazy { buildConfirmEnrolment() }

  private val createdAt: Lazy<StringResource> = lazy { buildCreatedAt() }

  private val device: Lazy<StringResource> = lazy { buildDevice() }

  private val deviceAboveClientLimit: Lazy<StringResource> = lazy { buildDeviceAboveClientLimit() }

  private val downPayment: Lazy<StringResource> = lazy { buildDownPayment() }

  private val downPaymentDescription: Lazy<StringResource> = lazy { buildDownPaymentDescription() }

  private val downPaymentPaid: Lazy<StringResource> = lazy { buildDownPaymentPaid() }

  private val downPaymentPending: Lazy<StringResource> = lazy { buildDownPaymentPending() }

  private val imei1: Lazy<StringResource> = lazy { buildImei1() }

  private val installmentAmount: Lazy<StringResource> = lazy { buildInstallmentAmount() }

  private val lastUpdated: Lazy<StringResource> = lazy { buildLastUpdated() }

  private val loadAgreement: Lazy<StringResource> = lazy { buildLoadAgreement() }

  private val loadingData: Lazy<StringResource> = lazy { buildLoadingData() }

  private val loanAmount: Lazy<StringResource> = lazy { buildLoanAmount() }

  private val loanInformation: Lazy<StringResource> = lazy { buildLoanInformation() }

  private val loanSetup: Lazy<StringResource> = lazy { buildLoanSetup() }

  private val monthsPlaceholder: Lazy<StringResource> = lazy { buildMonthsPlaceholder() }

  private val newApplication: Lazy<StringResource> = lazy { buildNewApplication() }

  private val noApplicationFound: Lazy<StringResource> = lazy { buildNoApplicationFound() }

  private val personalDetails: Lazy<StringResource> = lazy { buildPersonalDetails() }

  private val phone: Lazy<StringResource> = lazy { buildPhone() }

  private val phoneChangeSuccess: Lazy<StringResource> = lazy { buildPhoneChangeSuccess() }

  private val phoneConfiguration: Lazy<StringResource> = lazy { buildPhoneConfiguration() }

  private val phoneConfigurationDescription: Lazy<StringResource> = lazy { buildPhoneConfigurationDescription() }

  private val phoneNumberMustBeValidDescription: Lazy<StringResource> = lazy { buildPhoneNumberMustBeValidDescription() }

  private val phoneQrConfigurationDescription: Lazy<StringResource> = lazy { buildPhoneQrConfigurationDescription() }

  private val phoneVerInfo: Lazy<StringResource> = lazy { buildPhoneVerInfo() }

  private val phoneVerNotReceived: Lazy<StringResource> = lazy { buildPhoneVerNotReceived() }

  private val phoneVerOtpLabel: Lazy<StringResource> = lazy { buildPhoneVerOtpLabel() }

  private val phoneVerOtpPlaceholder: Lazy<StringResource> = lazy { buildPhoneVerOtpPlaceholder() }

  private val phoneVerResend: Lazy<StringResource> = lazy { buildPhoneVerResend() }

  private val phoneVerSentTo: Lazy<StringResource> = lazy { buildPhoneVerSentTo() }

  private val phoneVerTitle: Lazy<StringResource> = lazy { buildPhoneVerTitle() }

  private val phoneVerTryAgain: Lazy<StringResource> = lazy { buildPhoneVerTryAgain() }

  private val previewAgreement: Lazy<StringResource> = lazy { buildPreviewAgreement() }

  private val previewAgreementDescription: Lazy<StringResource> = lazy { buildPreviewAgreementDescription() }

  private val previewAgreementTitle: Lazy<StringResource> = lazy { buildPreviewAgreementTitle() }

  private val processing: Lazy<StringResource> = lazy { buildProcessing() }

  private val reason: Lazy<StringResource> = lazy { buildReason() }

  /**
   * The initializer is split over two lines only for length; it is built and cached exactly like
   * the one-line fields.
   */
  private val registrationProcessedDescription: Lazy<StringResource> = lazy {
    buildRegistrationProcessedDescription()
  }

  private val resume: Lazy<StringResource> = lazy { buildResume() }

  private val scanDeviceImei: Lazy<StringResource> = lazy { buildScanDeviceImei() }

  private val selectContractDuration: Lazy<StringResource> = lazy { buildSelectContractDuration() }

  private val selectImeiDescription: Lazy<StringResource> = lazy { buildSelectImeiDescription() }

  private val signAgreementDescription: Lazy<StringResource> = lazy { buildSignAgreementDescription() }

  private val takePhotos: Lazy<StringResource> = lazy { buildTakePhotos() }

  private val term: Lazy<StringResource> = lazy { buildTerm() }

  /**
   * The fields are declared alphabetically by Kotlin name. That order has no effect on when
   * anything is built, since nothing is built until a getter runs.
   */
  private val uploadPhotos: Lazy<StringResource> = lazy { buildUploadPhotos() }

  /**
   * The receiver is never read. It only scopes these names so they are reached through a
   * StringResourceIds value instead of as free top-level names. JvmStatic also exposes each getter
   * as a static method on the object class, taking the receiver as its parameter.
   */
  @JvmStatic
  public val StringResourceIds.acceptOffer: StringResource
    get() = this@ApplicationStrings.acceptOffer.value

  /**
   * Two reads of this property return the identical StringResource object, so reference comparison
   * between reads holds.
   */
  @JvmStatic
  public val StringResourceIds.applicationDetails: StringResource
    get() = this@ApplicationStrings.applicationDetails.value

  /**
   * The qualified this@ApplicationStrings selects the object's private Lazy field rather than the
   * extension property of the same name being defined here.
   */
  @JvmStatic
  public val StringResourceIds.applicationFailedDescription: StringResource
    get() = this@ApplicationStrings.applicationFailedDescription.value

  @JvmStatic
  public val StringResourceIds.applicationFailedTitle: StringResource
    get() = this@ApplicationStrings.applicationFailedTitle.value

  @JvmStatic
  public val StringResourceIds.applicationFinish: StringResource
    get() = this@ApplicationStrings.applicationFinish.value

  @JvmStatic
  public val StringResourceIds.applicationRejectedTitle: StringResource
    get() = this@ApplicationStrings.applicationRejectedTitle.value

  @JvmStatic
  public val StringResourceIds.applications: StringResource
    get() = this@ApplicationStrings.applications.value

  @JvmStatic
  public val StringResourceIds.cancelDescription: StringResource
    get() = this@ApplicationStrings.cancelDescription.value

  @JvmStatic
  public val StringResourceIds.cancelTitle: StringResource
    get() = this@ApplicationStrings.cancelTitle.value

  @JvmStatic
  public val StringResourceIds.changePhoneNumber: StringResource
    get() = this@ApplicationStrings.changePhoneNumber.value

  @JvmStatic
  public val StringResourceIds.checkPaymentStatus: StringResource
    get() = this@ApplicationStrings.checkPaymentStatus.value

  @JvmStatic
  public val StringResourceIds.checkStatus: StringResource
    get() = this@ApplicationStrings.checkStatus.value

  @JvmStatic
  public val StringResourceIds.clientAppInstallation: StringResource
    get() = this@ApplicationStrings.clientAppInstallation.value

  @JvmStatic
  public val StringResourceIds.clientAppInstallationDescription: StringResource
    get() = this@ApplicationStrings.clientAppInstallationDescription.value

  @JvmStatic
  public val StringResourceIds.clientName: StringResource
    get() = this@ApplicationStrings.clientName.value

  @JvmStatic
  public val StringResourceIds.confirmAgreement: StringResource
    get() = this@ApplicationStrings.confirmAgreement.value

  @JvmStatic
  public val StringResourceIds.confirmAppInstallation: StringResource
    get() = this@ApplicationStrings.confirmAppInstallation.value

  @JvmStatic
  public val StringResourceIds.confirmEnrolment: StringResource
    get() = this@ApplicationStrings.confirmEnrolment.value

  @JvmStatic
  public val StringResourceIds.createdAt: StringResource
    get() = this@ApplicationStrings.createdAt.value

  @JvmStatic
  public val StringResourceIds.device: StringResource
    get() = this@ApplicationStrings.device.value

  @JvmStatic
  public val StringResourceIds.deviceAboveClientLimit: StringResource
    get() = this@ApplicationStrings.deviceAboveClientLimit.value

  @JvmStatic
  public val StringResourceIds.downPayment: StringResource
    get() = this@ApplicationStrings.downPayment.value

  @JvmStatic
  public val StringResourceIds.downPaymentDescription: StringResource
    get() = this@ApplicationStrings.downPaymentDescription.value

  @JvmStatic
  public val StringResourceIds.downPaymentPaid: StringResource
    get() = this@ApplicationStrings.downPaymentPaid.value

  @JvmStatic
  public val StringResourceIds.downPaymentPending: StringResource
    get() = this@ApplicationStrings.downPaymentPending.value

  @JvmStatic
  public val StringResourceIds.imei1: StringResource
    get() = this@ApplicationStrings.imei1.value

  @JvmStatic
  public val StringResourceIds.installmentAmount: StringResource
    get() = this@ApplicationStrings.installmentAmount.value

  @JvmStatic
  public val StringResourceIds.lastUpdated: StringResource
    get() = this@ApplicationStrings.lastUpdated.value

  @JvmStatic
  public val StringResourceIds.loadAgreement: StringResource
    get() = this@ApplicationStrings.loadAgreement.value

  @JvmStatic
  public val StringResourceIds.loadingData: StringResource
    get() = this@ApplicationStrings.loadingData.value

  @JvmStatic
  public val StringResourceIds.loanAmount: StringResource
    get() = this@ApplicationStrings.loanAmount.value

  @JvmStatic
  public val StringResourceIds.loanInformation: StringResource
    get() = this@ApplicationStrings.loanInformation.value

  @JvmStatic
  public val StringResourceIds.loanSetup: StringResource
    get() = this@ApplicationStrings.loanSetup.value

  @JvmStatic
  public val StringResourceIds.monthsPlaceholder: StringResource
    get() = this@ApplicationStrings.monthsPlaceholder.value

  @JvmStatic
  public val StringResourceIds.newApplication: StringResource
    get() = this@ApplicationStrings.newApplication.value

  @JvmStatic
  public val StringResourceIds.noApplicationFound: StringResource
    get() = this@ApplicationStrings.noApplicationFound.value

  @JvmStatic
  public val StringResourceIds.personalDetails: StringResource
    get() = this@ApplicationStrings.personalDetails.value

  /**
   * This resolves to the entry at 3308, not to any phone_* entry; each extension name is bound to
   * exactly one Lazy field.
   */
  @JvmStatic
  public val StringResourceIds.phone: StringResource
    get() = this@ApplicationStrings.phone.value

  @JvmStatic
  public val StringResourceIds.phoneChangeSuccess: StringResource
    get() = this@ApplicationStrings.phoneChangeSuccess.value

  @JvmStatic
  public val StringResourceIds.phoneConfiguration: StringResource
    get() = this@ApplicationStrings.phoneConfiguration.value

  @JvmStatic
  public val StringResourceIds.phoneConfigurationDescription: StringResource
    get() = this@ApplicationStrings.phoneConfigurationDescription.value

  @JvmStatic
  public val StringResourceIds.phoneNumberMustBeValidDescription: StringResource
    get() = this@ApplicationStrings.phoneNumberMustBeValidDescription.value

  @JvmStatic
  public val StringResourceIds.phoneQrConfigurationDescription: StringResource
    get() = this@ApplicationStrings.phoneQrConfigurationDescription.value

  @JvmStatic
  public val StringResourceIds.phoneVerInfo: StringResource
    get() = this@ApplicationStrings.phoneVerInfo.value

  @JvmStatic
  public val StringResourceIds.phoneVerNotReceived: StringResource
    get() = this@ApplicationStrings.phoneVerNotReceived.value

  @JvmStatic
  public val StringResourceIds.phoneVerOtpLabel: StringResource
    get() = this@ApplicationStrings.phoneVerOtpLabel.value

  @JvmStatic
  public val StringResourceIds.phoneVerOtpPlaceholder: StringResource
    get() = this@ApplicationStrings.phoneVerOtpPlaceholder.value

  @JvmStatic
  public val StringResourceIds.phoneVerResend: StringResource
    get() = this@ApplicationStrings.phoneVerResend.value

  @JvmStatic
  public val StringResourceIds.phoneVerSentTo: StringResource
    get() = this@ApplicationStrings.phoneVerSentTo.value

  @JvmStatic
  public val StringResourceIds.phoneVerTitle: StringResource
    get() = this@ApplicationStrings.phoneVerTitle.value

  @JvmStatic
  public val StringResourceIds.phoneVerTryAgain: StringResource
    get() = this@ApplicationStrings.phoneVerTryAgain.value

  @JvmStatic
  public val StringResourceIds.previewAgreement: StringResource
    get() = this@ApplicationStrings.previewAgreement.value

  @JvmStatic
  public val StringResourceIds.previewAgreementDescription: StringResource
    get() = this@ApplicationStrings.previewAgreementDescription.value

  @JvmStatic
  public val StringResourceIds.previewAgreementTitle: StringResource
    get() = this@ApplicationStrings.previewAgreementTitle.value

  @JvmStatic
  public val StringResourceIds.processing: StringResource
    get() = this@ApplicationStrings.processing.value

  @JvmStatic
  public val StringResourceIds.reason: StringResource
    get() = this@ApplicationStrings.reason.value

  /**
   * Reads the entry at 3652. Its Lazy field is the one whose initializer spans two lines, which
   * changes nothing about how it is built.
   */
  @JvmStatic
  public val StringResourceIds.registrationProcessedDescription: StringResource
    get() = this@ApplicationStrings.registrationProcessedDescription.value

  @JvmStatic
  public val StringResourceIds.resume: StringResource
    get() = this@ApplicationStrings.resume.value

  @JvmStatic
  public val StringResourceIds.scanDeviceImei: StringResource
    get() = this@ApplicationStrings.scanDeviceImei.value

  @JvmStatic
  public val StringResourceIds.selectContractDuration: StringResource
    get() = this@ApplicationStrings.selectContractDuration.value

  @JvmStatic
  public val StringResourceIds.selectImeiDescription: StringResource
    get() = this@ApplicationStrings.selectImeiDescription.value

  @JvmStatic
  public val StringResourceIds.signAgreementDescription: StringResource
    get() = this@ApplicationStrings.signAgreementDescription.value

  @JvmStatic
  public val StringResourceIds.takePhotos: StringResource
    get() = this@ApplicationStrings.takePhotos.value

  @JvmStatic
  public val StringResourceIds.term: StringResource
    get() = this@ApplicationStrings.term.value

  /**
   * This is the last getter here, and its range is also the last in the file.
   */
  @JvmStatic
  public val StringResourceIds.uploadPhotos: StringResource
    get() = this@ApplicationStrings.uploadPhotos.value

  // Each entry points to an (offset, size) range inside the packed strings file of this module.
  private fun buildRegistrationProcessedDescription(): StringResource =
    StringResource(
      id = "string:registration_processed_description",
      key = "registration_processed_description",
      items = setOf(ResourceItem(emptySet(),
        "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3652L, 198L)),
    )

  /**
   * Starts at 3652 + 198 + 1 = 3851, directly after registration_processed_description.
   */
  private fun buildResume(): StringResource = StringResource(
    id = "string:resume",
    key = "resume",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3851L, 22L)),
  )

  /**
   * Follows resume, which ends at 3851 + 22 - 1 = 3872. One gap byte later gives 3874, and the 72
   * bytes run to 3945.
   */
  private fun buildScanDeviceImei(): StringResource = StringResource(
    id = "string:scan_device_imei",
    key = "scan_device_imei",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3874L, 72L)),
  )

  /**
   * Starts at 3874 + 72 + 1 = 3947. If scan_device_imei ever changes size, this offset and every
   * later one in the run shift by the same amount.
   */
  private fun buildSelectContractDuration(): StringResource = StringResource(
    id = "string:select_contract_duration",
    key = "select_contract_duration",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3947L, 64L)),
  )

  /**
   * Covers 4012 to 4094. From here the file runs select_imei_description,
   * sign_agreement_description, take_photos, term, upload_photos, the same order as these
   * builders.
   */
  private fun buildSelectImeiDescription(): StringResource = StringResource(
    id = "string:select_imei_description",
    key = "select_imei_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 4012L, 83L)),
  )

  /**
   * Starts at 4012 + 83 + 1 = 4096. Offsets and sizes are passed as Long to match the ResourceItem
   * parameters, though every value here would fit in an Int.
   */
  private fun buildSignAgreementDescription(): StringResource = StringResource(
    id = "string:sign_agreement_description",
    key = "sign_agreement_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 4096L, 98L)),
  )

  /**
   * Starts at 4096 + 98 + 1 = 4195 and covers 4195 to 4229.
   */
  private fun buildTakePhotos(): StringResource = StringResource(
    id = "string:take_photos",
    key = "take_photos",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 4195L, 35L)),
  )

  /**
   * Starts at 4195 + 35 + 1 = 4231. Its 20 bytes end at 4250, leaving 4251 as the gap before
   * upload_photos at 4252.
   */
  private fun buildTerm(): StringResource = StringResource(
    id = "string:term",
    key = "term",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 4231L, 20L)),
  )

  /**
   * This is the highest range named here. 4252 + 41 = 4293 is the first byte past every segment in
   * this object.
   */
  private fun buildUploadPhotos(): StringResource = StringResource(
    id = "string:upload_photos",
    key = "upload_photos",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 4252L, 41L)),
  )

  /**
   * The first segment starts at byte 10, so no entry in this object covers bytes 0 to 9. With size
   * 36 this entry covers bytes 10 to 45.
   */
  private fun buildAcceptOffer(): StringResource = StringResource(
    id = "string:accept_offer",
    key = "accept_offer",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 10L, 36L)),
  )

  /**
   * Consecutive entries leave exactly one byte between them: 10 + 36 = 46 is skipped and this
   * entry starts at 47. The step holds through the whole table and gives a quick check after any
   * edit: next offset = offset + size + 1.
   */
  private fun buildApplicationDetails(): StringResource = StringResource(
    id = "string:application_details",
    key = "application_details",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 47L, 55L)),
  )

  /**
   * In every entry the id is the key with a "string:" prefix. Keep the two in step when renaming.
   * Each items set holds one segment with an empty first argument, so no entry carries
   * alternatives to choose between.
   */
  private fun buildApplicationFailedDescription(): StringResource = StringResource(
    id = "string:application_failed_description",
    key = "application_failed_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 103L, 90L)),
  )

  /**
   * application_failed_description runs from 103 to 192, so this entry starts at 194 and ends at
   * 253.
   */
  private fun buildApplicationFailedTitle(): StringResource = StringResource(
    id = "string:application_failed_title",
    key = "application_failed_title",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 194L, 60L)),
  )

  /**
   * Starts at 194 + 60 + 1 = 255 and covers 255 to 328.
   */
  private fun buildApplicationFinish(): StringResource = StringResource(
    id = "string:application_finish",
    key = "application_finish",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 255L, 74L)),
  )

  /**
   * Starts at 255 + 74 + 1 = 330. Adding its 62 bytes and the gap gives 393, where applications
   * begins.
   */
  private fun buildApplicationRejectedTitle(): StringResource = StringResource(
    id = "string:application_rejected_title",
    key = "application_rejected_title",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 330L, 62L)),
  )

  /**
   * Covers 393 to 428, and cancel_description follows at 430.
   */
  private fun buildApplications(): StringResource = StringResource(
    id = "string:applications",
    key = "applications",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 393L, 36L)),
  )

  /**
   * Covers 430 to 519, and cancel_title begins two bytes later at 521.
   */
  private fun buildCancelDescription(): StringResource = StringResource(
    id = "string:cancel_description",
    key = "cancel_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 430L, 90L)),
  )

  /**
   * Starts at 521 + 44 + 1 = 566, which is also the start of change_phone_number below it.
   */
  private fun buildCancelTitle(): StringResource = StringResource(
    id = "string:cancel_title",
    key = "cancel_title",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 521L, 44L)),
  )

  /**
   * Covers 566 to 620, and check_payment_status follows at 622.
   */
  private fun buildChangePhoneNumber(): StringResource = StringResource(
    id = "string:change_phone_number",
    key = "change_phone_number",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 566L, 55L)),
  )

  /**
   * Starts at 566 + 55 + 1 = 622. This entry ends at 677, and check_status begins at 679.
   */
  private fun buildCheckPaymentStatus(): StringResource = StringResource(
    id = "string:check_payment_status",
    key = "check_payment_status",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 622L, 56L)),
  )

  /**
   * This range ends at 679 + 36 - 1 = 714. The next range in the file starts at 716, and it
   * belongs to client_app_installation_description, not client_app_installation.
   */
  private fun buildCheckStatus(): StringResource = StringResource(
    id = "string:check_status",
    key = "check_status",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 679L, 36L)),
  )

  /**
   * This entry comes after its longer sibling in the file: 716 + 207 + 1 = 924. So file order is
   * not plain alphabetical key order, and the order of the builders here is not file order either.
   * Derive offsets from the neighbouring byte ranges, never from where a key would sort.
   */
  private fun buildClientAppInstallation(): StringResource = StringResource(
    id = "string:client_app_installation",
    key = "client_app_installation",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 924L, 63L)),
  )

  /**
   * This range, 716 to 922, is the longest in the object at 207 bytes. client_app_installation
   * starts right after it at 924.
   */
  private fun buildClientAppInstallationDescription(): StringResource = StringResource(
    id = "string:client_app_installation_description",
    key = "client_app_installation_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 716L, 207L)),
  )

  /**
   * client_app_installation ends at 924 + 63 - 1 = 986, so this entry starts at 988. This builder
   * and the four after it, through created_at, appear in the file in the same order.
   */
  private fun buildClientName(): StringResource = StringResource(
    id = "string:client_name",
    key = "client_name",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 988L, 35L)),
  )

  /**
   * Starts at 988 + 35 + 1 = 1024 and covers 1024 to 1072.
   */
  private fun buildConfirmAgreement(): StringResource = StringResource(
    id = "string:confirm_agreement",
    key = "confirm_agreement",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1024L, 49L)),
  )

  /**
   * Starts at 1024 + 49 + 1 = 1074 and covers 1074 to 1137.
   */
  private fun buildConfirmAppInstallation(): StringResource = StringResource(
    id = "string:confirm_app_installation",
    key = "confirm_app_installation",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1074L, 64L)),
  )

  /**
   * Starts at 1074 + 64 + 1 = 1139. confirm_agreement and confirm_enrolment both have size 49, so
   * equal sizes alone do not identify an entry.
   */
  private fun buildConfirmEnrolment(): StringResource = StringResource(
    id = "string:confirm_enrolment",
    key = "confirm_enrolment",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1139L, 49L)),
  )

  /**
   * Runs from 1189 to 1222, directly before device_above_client_limit at 1224.
   */
  private fun buildCreatedAt(): StringResource = StringResource(
    id = "string:created_at",
    key = "created_at",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1189L, 34L)),
  )

  /**
   * device sits after the longer device_above_client_limit. down_payment_description then follows
   * at 1306 + 22 + 1 = 1329.
   */
  private fun buildDevice(): StringResource = StringResource(
    id = "string:device",
    key = "device",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1306L, 22L)),
  )

  /**
   * Same layout as the client_app_installation pair. device_above_client_limit covers 1224 to
   * 1304, and device follows at 1224 + 81 + 1 = 1306.
   */
  private fun buildDeviceAboveClientLimit(): StringResource = StringResource(
    id = "string:device_above_client_limit",
    key = "device_above_client_limit",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1224L, 81L)),
  )

  /**
   * down_payment starts at 1580 + 68 + 1 = 1649, right after down_payment_pending. All three
   * suffixed down_payment keys come before it in the file, starting at 1329.
   */
  private fun buildDownPayment(): StringResource = StringResource(
    id = "string:down_payment",
    key = "down_payment",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1649L, 48L)),
  )

  /**
   * Starts at 1329 and spans 188 bytes to 1516. It is the first of the down_payment group in the
   * file, even though it is not the first builder of that group here.
   */
  private fun buildDownPaymentDescription(): StringResource = StringResource(
    id = "string:down_payment_description",
    key = "down_payment_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1329L, 188L)),
  )

  /**
   * Starts at 1329 + 188 + 1 = 1518 and covers 1518 to 1578.
   */
  private fun buildDownPaymentPaid(): StringResource = StringResource(
    id = "string:down_payment_paid",
    key = "down_payment_paid",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1518L, 61L)),
  )

  /**
   * Starts at 1518 + 61 + 1 = 1580. This is the last suffixed down_payment key before plain
   * down_payment at 1649.
   */
  private fun buildDownPaymentPending(): StringResource = StringResource(
    id = "string:down_payment_pending",
    key = "down_payment_pending",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1580L, 68L)),
  )

  /**
   * The key and id keep the underscore in imei_1, while the Kotlin names drop it. Search for
   * imei_1 to find uses of the key.
   */
  private fun buildImei1(): StringResource = StringResource(
    id = "string:imei_1",
    key = "imei_1",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1698L, 22L)),
  )

  /**
   * down_payment covers 1649 to 1696 and imei_1 covers 1698 to 1719, so this entry starts at 1721.
   */
  private fun buildInstallmentAmount(): StringResource = StringResource(
    id = "string:installment_amount",
    key = "installment_amount",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1721L, 50L)),
  )

  /**
   * Starts at 1721 + 50 + 1 = 1772 and covers 1772 to 1807.
   */
  private fun buildLastUpdated(): StringResource = StringResource(
    id = "string:last_updated",
    key = "last_updated",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1772L, 36L)),
  )

  /**
   * Starts at 1772 + 36 + 1 = 1809 and covers 1809 to 1850.
   */
  private fun buildLoadAgreement(): StringResource = StringResource(
    id = "string:load_agreement",
    key = "load_agreement",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1809L, 42L)),
  )

  /**
   * Starts at 1809 + 42 + 1 = 1852, and its 60 bytes reach 1911.
   */
  private fun buildLoadingData(): StringResource = StringResource(
    id = "string:loading_data",
    key = "loading_data",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1852L, 60L)),
  )

  /**
   * Starts at 1852 + 60 + 1 = 1913 and covers 1913 to 1947.
   */
  private fun buildLoanAmount(): StringResource = StringResource(
    id = "string:loan_amount",
    key = "loan_amount",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1913L, 35L)),
  )

  /**
   * Starts at 1913 + 35 + 1 = 1949 and covers 1949 to 1996.
   */
  private fun buildLoanInformation(): StringResource = StringResource(
    id = "string:loan_information",
    key = "loan_information",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1949L, 48L)),
  )

  /**
   * Starts at 1949 + 48 + 1 = 1998 and covers 1998 to 2031.
   */
  private fun buildLoanSetup(): StringResource = StringResource(
    id = "string:loan_setup",
    key = "loan_setup",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 1998L, 34L)),
  )

  /**
   * Starts at 1998 + 34 + 1 = 2033 and covers 2033 to 2074.
   */
  private fun buildMonthsPlaceholder(): StringResource = StringResource(
    id = "string:months_placeholder",
    key = "months_placeholder",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2033L, 42L)),
  )

  /**
   * Starts at 2033 + 42 + 1 = 2076 and covers 2076 to 2118.
   */
  private fun buildNewApplication(): StringResource = StringResource(
    id = "string:new_application",
    key = "new_application",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2076L, 43L)),
  )

  /**
   * Starts at 2076 + 43 + 1 = 2120 and covers 2120 to 2175.
   */
  private fun buildNoApplicationFound(): StringResource = StringResource(
    id = "string:no_application_found",
    key = "no_application_found",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2120L, 56L)),
  )

  /**
   * Starts at 2120 + 56 + 1 = 2177. personal_details ends at 2224, and phone_change_success, not
   * phone, follows at 2226.
   */
  private fun buildPersonalDetails(): StringResource = StringResource(
    id = "string:personal_details",
    key = "personal_details",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2177L, 48L)),
  )

  /**
   * phone comes after every phone_* key. The last of them, phone_ver_try_again, ends at 3256 + 51
   * - 1 = 3306, and 3308 follows after the one-byte gap.
   */
  private fun buildPhone(): StringResource = StringResource(
    id = "string:phone",
    key = "phone",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3308L, 21L)),
  )

  /**
   * Starts at 2177 + 48 + 1 = 2226, and the range ends at 2297.
   */
  private fun buildPhoneChangeSuccess(): StringResource = StringResource(
    id = "string:phone_change_success",
    key = "phone_change_success",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2226L, 72L)),
  )

  /**
   * phone_configuration_description covers 2299 to 2441, so this shorter key starts at 2443. This
   * is the same suffix-first layout as the client_app_installation and device pairs.
   */
  private fun buildPhoneConfiguration(): StringResource = StringResource(
    id = "string:phone_configuration",
    key = "phone_configuration",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2443L, 55L)),
  )

  /**
   * Starts at 2226 + 72 + 1 = 2299 and spans 143 bytes. That places it ahead of
   * phone_configuration in the file, though it comes after it here.
   */
  private fun buildPhoneConfigurationDescription(): StringResource = StringResource(
    id = "string:phone_configuration_description",
    key = "phone_configuration_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2299L, 143L)),
  )

  /**
   * phone_configuration ends at 2443 + 55 - 1 = 2497, so this entry starts at 2499 and runs 166
   * bytes to 2664.
   */
  private fun buildPhoneNumberMustBeValidDescription(): StringResource = StringResource(
    id = "string:phone_number_must_be_valid_description",
    key = "phone_number_must_be_valid_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2499L, 166L)),
  )

  /**
   * Starts at 2499 + 166 + 1 = 2666 and covers 2666 to 2759.
   */
  private fun buildPhoneQrConfigurationDescription(): StringResource = StringResource(
    id = "string:phone_qr_configuration_description",
    key = "phone_qr_configuration_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2666L, 94L)),
  )

  /**
   * Starts at 2666 + 94 + 1 = 2761. From here to phone_ver_try_again, the phone_ver_ keys sit in
   * the file in builder order.
   */
  private fun buildPhoneVerInfo(): StringResource = StringResource(
    id = "string:phone_ver_info",
    key = "phone_ver_info",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2761L, 170L)),
  )

  /**
   * Starts at 2761 + 170 + 1 = 2932 and covers 2932 to 2993.
   */
  private fun buildPhoneVerNotReceived(): StringResource = StringResource(
    id = "string:phone_ver_not_received",
    key = "phone_ver_not_received",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2932L, 62L)),
  )

  /**
   * Starts at 2932 + 62 + 1 = 2995 and covers 2995 to 3033.
   */
  private fun buildPhoneVerOtpLabel(): StringResource = StringResource(
    id = "string:phone_ver_otp_label",
    key = "phone_ver_otp_label",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 2995L, 39L)),
  )

  /**
   * Starts at 2995 + 39 + 1 = 3035 and covers 3035 to 3087.
   */
  private fun buildPhoneVerOtpPlaceholder(): StringResource = StringResource(
    id = "string:phone_ver_otp_placeholder",
    key = "phone_ver_otp_placeholder",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3035L, 53L)),
  )

  /**
   * Starts at 3035 + 53 + 1 = 3089 and covers 3089 to 3120.
   */
  private fun buildPhoneVerResend(): StringResource = StringResource(
    id = "string:phone_ver_resend",
    key = "phone_ver_resend",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3089L, 32L)),
  )

  /**
   * Starts at 3089 + 32 + 1 = 3122 and covers 3122 to 3194.
   */
  private fun buildPhoneVerSentTo(): StringResource = StringResource(
    id = "string:phone_ver_sent_to",
    key = "phone_ver_sent_to",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3122L, 73L)),
  )

  /**
   * Starts at 3122 + 73 + 1 = 3196 and covers 3196 to 3254.
   */
  private fun buildPhoneVerTitle(): StringResource = StringResource(
    id = "string:phone_ver_title",
    key = "phone_ver_title",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3196L, 59L)),
  )

  /**
   * Starts at 3196 + 59 + 1 = 3256. This is the last phone_* range before plain phone at 3308.
   */
  private fun buildPhoneVerTryAgain(): StringResource = StringResource(
    id = "string:phone_ver_try_again",
    key = "phone_ver_try_again",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3256L, 51L)),
  )

  /**
   * preview_agreement follows its two suffixed keys. preview_agreement_title ends at 3452 + 91 - 1
   * = 3542, so this entry starts at 3544.
   */
  private fun buildPreviewAgreement(): StringResource = StringResource(
    id = "string:preview_agreement",
    key = "preview_agreement",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3544L, 49L)),
  )

  /**
   * phone ends at 3308 + 21 - 1 = 3328, so this range begins at 3330 and runs 121 bytes to 3450.
   */
  private fun buildPreviewAgreementDescription(): StringResource = StringResource(
    id = "string:preview_agreement_description",
    key = "preview_agreement_description",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3330L, 121L)),
  )

  /**
   * Starts at 3330 + 121 + 1 = 3452, directly after preview_agreement_description.
   */
  private fun buildPreviewAgreementTitle(): StringResource = StringResource(
    id = "string:preview_agreement_title",
    key = "preview_agreement_title",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3452L, 91L)),
  )

  /**
   * preview_agreement covers 3544 to 3592, so processing starts at 3594 and ends at 3627.
   */
  private fun buildProcessing(): StringResource = StringResource(
    id = "string:processing",
    key = "processing",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3594L, 34L)),
  )

  /**
   * This range covers 3629 to 3650, and registration_processed_description starts at 3652. The
   * builders are not in file order: the run from registration_processed_description to
   * upload_photos sits first in the source but last in the file.
   */
  private fun buildReason(): StringResource = StringResource(
    id = "string:reason",
    key = "reason",
    items = setOf(ResourceItem(emptySet(),
      "composeResources/group.sunfinance.feature.application.resources/values/strings.commonMain.cvr", 3629L, 22L)),
  )
}
