// Stand-in for the agents' backend that the app reaches over HTTP (../shared/API.md part 1): sign-in and token
// refresh, the settings document, agent applications and their onboarding steps, the OTPs sent to clients, the
// POS catalogue with its offers, media uploads and push tokens. The real server can't be had here, so tests and
// the start command run this one in-process on 127.0.0.1 at a free port, with its state in memory, and point the
// app's base-URL settings at [BackendStandIn.baseUrl]. Paths, bodies and field names follow the app's DTOs.
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.Closeable
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Clock
import java.time.DateTimeException
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors

/** State names of the onboarding happy path, in the order one client action at a time walks them (API.md 1.7). */
object States {
    const val PHONE_VERIFICATION = "ClientPhoneNumberVerificationInitiated"
    const val REGISTRATION_FORM = "WaitingForRegistrationForm"
    const val APPLICATION_FORM = "WaitingForClientApplicationForm"
    const val DOWN_PAYMENT = "WaitingForDownPayment"
    const val AGREEMENT_REVIEW = "AgreementInReview"
    const val AGREEMENT_SIGNING = "AgreementSigningInProgress"
    const val DEVICE_ENROLLMENT = "WaitingForDeviceEnrollment"
    const val APP_INSTALLATION = "WaitingForAppInstallation"
    const val COMPLETED = "ApplicationCompleted"
    const val CANCELED = "Canceled"
    const val REJECTED = "Rejected"
}

/** The steps that send the client a one-time code. */
enum class OtpStep { PHONE, AGREEMENT }

/** The settings document the app's version check reads. */
@Serializable
data class SettingsDocument(val minimalVersion: String = "0.0.0", val latestVersion: String = "0.0.0", val storeUrl: String = "")

@Serializable
class CatalogueStore(val id: String, val name: String)

/** A product a store sells; [price] is a decimal string. */
class CatalogueProduct(val id: String, val storeId: String, val brand: String, val model: String, val price: String)

/**
 * The point-of-sale catalogue given at start. An offer for a product and a term (in days) takes
 * [downPaymentRate] of the price as down payment and charges [dailyFeeRate] of the financed rest per day.
 */
class Catalogue(
    val stores: List<CatalogueStore> = emptyList(),
    val products: List<CatalogueProduct> = emptyList(),
    val terms: List<Int> = listOf(90, 180, 360),
    val downPaymentRate: BigDecimal = BigDecimal("0.20"),
    val dailyFeeRate: BigDecimal = BigDecimal("0.001"),
)

// ---- wire shapes (keys = the app's property names; see app/model/AgentApplication.kt) ----

@Serializable private class State(val type: String, val name: String, val reason: String? = null)

@Serializable
private data class Profile(
    val firstName: String? = null, val lastName: String? = null, val email: String? = null,
    val phoneNumber: String? = null, val nationalId: String? = null, val birthDate: String? = null,
    val selfieMediaId: String? = null, val idDocFrontMediaId: String? = null, val consent: Boolean? = null,
)

@Serializable private class CreditLimit(val limit: String, val score: Int)
@Serializable private class Client(var profile: Profile, var id: Long? = null, var creditLimit: CreditLimit? = null)
@Serializable private class DownPayment(val amount: String, val outstanding: String)

@Serializable
private data class Inquiry(
    val term: Int? = null, val productId: String? = null, val imei: String? = null,
    val photoWithAgentMediaId: String? = null, val productPhotoMediaId: String? = null, val consent: Boolean? = null,
)

@Serializable private class ApplicationPart(var inquiry: Inquiry? = null)
@Serializable private class Loan(val id: Long, val principal: String, val term: Int, val number: String, val total: String)
@Serializable private class PosProduct(val id: String, val brand: String, val model: String, val storeId: String, val initialPrice: String)
@Serializable private class Device(val imei: String?, var status: String, val product: PosProduct, var enrollmentString: String? = null)
@Serializable private class Payment(val id: Long, val amount: String, val number: String, val reference: String, val details: String)
@Serializable private class Impression(val at: String, val by: String)

@Serializable
private class AgentApplication(
    val incrementalId: Long,
    val id: String,
    var state: State,
    val number: String,
    val client: Client,
    var downPayment: DownPayment? = null,
    val application: ApplicationPart = ApplicationPart(),
    var loan: Loan? = null,
    var device: Device? = null,
    val payments: MutableList<Payment> = mutableListOf(),
    val created: Impression,
    var updated: Impression,
)

@Serializable
private class ApplicationItem(
    val incrementalId: Long, val id: String, val phoneNumber: String?, val nationalId: String?, val state: State,
    val number: String, val imei: String?, val created: Impression, val updated: Impression,
)

@Serializable private class Credentials(val username: String, val password: String)
@Serializable private class RefreshRequest(val userId: String, val refreshToken: String)
@Serializable private class TokenDto(val value: String, val expiration: String)
@Serializable private class AuthSessionDto(val userId: String, val accessToken: TokenDto, val refreshToken: TokenDto)
@Serializable private class CreateRequest(val phoneNumber: String, val nationalId: String)
@Serializable private class PhoneRequest(val phoneNumber: String)
@Serializable private class CodeRequest(val code: String)
@Serializable private class FileInfo(val type: String, val size: Int)
@Serializable private class PhotoRequest(val type: String, val name: String, val fileInfo: FileInfo)
@Serializable private class MediaResponse(val id: String)
@Serializable private class PushTokenRequest(val pushToken: String)
@Serializable private class ProductDto(val id: String, val name: String, val brand: String, val model: String, val storeId: String, val price: String, val initialPrice: String)
@Serializable private class OfferOption(val term: Int, val principal: String, val downPayment: String, val total: String, val dailyInstallment: String?)
@Serializable private class OfferResponse(val productName: String, val options: List<OfferOption>)
@Serializable private class AgreementDocument(val fileName: String, val content: String)
@Serializable private class SignatureResult(val code: String, val message: String, val signed: Boolean)

/** An error the server answers in the problem shape `api/error/ErrorResponseParser` reads as ApiError. */
private class ApiFailure(val status: Int, val code: String, detail: String, val field: String? = null) : Exception(detail)

private class Agent(val userId: String, val username: String, val password: String, var pushToken: String? = null)
private class Token(val agent: Agent, val expires: Instant)
private class Media(val owner: String, val contentType: String, val size: Int, var bytes: ByteArray? = null)
private class Reply(val status: Int, val body: String?, val headers: Map<String, String> = emptyMap())

class BackendStandIn(
    private val catalogue: Catalogue = Catalogue(),
    /** The key the app sends as `X-Api-Key` for the settings document. */
    val apiKey: String = "stand-in-api-key",
) : Closeable {

    var settings = SettingsDocument()
    /** Seconds sent as `Cache-Control: max-age` with the settings document. */
    var settingsMaxAge = 3600L
    var accessTokenTtl: Duration = Duration.ofMinutes(15)
    var refreshTokenTtl: Duration = Duration.ofDays(7)
    /** Credit limit of clients whose national id was not given to [setCreditLimit]; zero rejects them. */
    var defaultCreditLimit = BigDecimal("1000")
    /** Time of timestamps and token expiries; a test may move it to expire tokens. */
    var clock: Clock = Clock.systemUTC()

    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private val random = SecureRandom()
    private val agents = mutableMapOf<String, Agent>()
    private val accessTokens = mutableMapOf<String, Token>()
    private val refreshTokens = mutableMapOf<String, Token>()
    private val applications = linkedMapOf<String, AgentApplication>()
    private val owners = mutableMapOf<String, String>()
    private val otps = mutableMapOf<Pair<String, OtpStep>, String>()
    private val media = mutableMapOf<String, Media>()
    private val creditLimits = mutableMapOf<String, CreditLimit>()
    private var sequence = 0L

    private val executor = Executors.newCachedThreadPool { Thread(it, "backend-stand-in").apply { isDaemon = true } }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { handle(it) }
        executor = this@BackendStandIn.executor
        start()
    }

    /** Root of every path, ending with '/', as the app's relative paths need. */
    val baseUrl = "http://127.0.0.1:${server.address.port}/"
    val settingsUrl get() = baseUrl + "settings"
    val pushTokenUrl get() = baseUrl + "push-token"

    override fun close() {
        server.stop(0)
        executor.shutdownNow()
    }

    // ---- what tests seed and read ----

    @Synchronized
    fun addAgent(username: String, password: String): String =
        Agent(UUID.randomUUID().toString(), username, password).also { agents[username.lowercase()] = it }.userId

    @Synchronized
    fun setCreditLimit(nationalId: String, limit: String, score: Int) {
        creditLimits[nationalId] = CreditLimit(money(BigDecimal(limit)), score)
    }

    /** The code last sent to the client for [step] of the application, as the client would read it off the phone. */
    @Synchronized
    fun otp(applicationId: String, step: OtpStep): String? = otps[applicationId to step]

    @Synchronized
    fun applicationId(nationalId: String): String? =
        applications.values.lastOrNull { it.client.profile.nationalId == nationalId }?.id

    /** The application as the API returns it. */
    @Synchronized
    fun application(id: String): JsonObject? = applications[id]?.let { json.encodeToJsonElement(it).jsonObject }

    @Synchronized
    fun pushToken(username: String): String? = agents[username.lowercase()]?.pushToken

    @Synchronized
    fun mediaBytes(id: String): ByteArray? = media[id]?.bytes

    /** Books a payment of the client's down payment; paid in full, the loan is booked and the agreement can be reviewed. */
    @Synchronized
    fun pay(applicationId: String, amount: String) {
        val app = applications.getValue(applicationId)
        check(app.state.name == States.DOWN_PAYMENT) { "No down payment is awaited in ${app.state.name}" }
        val due = app.downPayment!!
        val paid = BigDecimal(amount)
        app.payments += Payment(next(), money(paid), "P-%06d".format(sequence), UUID.randomUUID().toString(), "Down payment")
        val outstanding = (BigDecimal(due.outstanding) - paid).max(BigDecimal.ZERO)
        app.downPayment = DownPayment(due.amount, money(outstanding))
        if (outstanding.signum() == 0) bookLoan(app)
        touch(app, "payments")
    }

    /**
     * Creates an application for [agent] and walks it through the same steps the app's calls run until it
     * reaches the state [until] (one of [States]); the client's details come from the other arguments.
     */
    @Synchronized
    fun seedApplication(
        agent: String, phoneNumber: String, nationalId: String, until: String = States.PHONE_VERIFICATION,
        firstName: String = "Test", lastName: String = "Client", productId: String? = null, term: Int? = null,
        imei: String? = null,
    ): String {
        val app = create(agent, CreateRequest(phoneNumber, nationalId))
        val flow = listOf(States.PHONE_VERIFICATION, States.REGISTRATION_FORM, States.APPLICATION_FORM, States.DOWN_PAYMENT,
            States.AGREEMENT_REVIEW, States.AGREEMENT_SIGNING, States.DEVICE_ENROLLMENT, States.APP_INSTALLATION, States.COMPLETED)
        require(until in flow) { "Not a happy-path state: $until" }
        while (app.state.name != until) {
            when (app.state.name) {
                States.PHONE_VERIFICATION -> confirmPhone(app, otps.getValue(app.id to OtpStep.PHONE), agent)
                States.REGISTRATION_FORM -> submitProfile(app, agent, buildJsonObject {
                    put("firstName", firstName); put("lastName", lastName); put("consent", true)
                    put("idDocFrontMediaId", seedMedia(agent)); put("selfieMediaId", seedMedia(agent))
                })
                States.APPLICATION_FORM -> submitInquiry(app, agent, buildJsonObject {
                    val limit = BigDecimal(app.client.creditLimit!!.limit)
                    put("productId", productId ?: catalogue.products.first { BigDecimal(it.price) <= limit }.id)
                    put("term", term ?: catalogue.terms.first())
                    put("imei", imei ?: "35%013d".format(app.incrementalId))
                    put("productPhotoMediaId", seedMedia(agent)); put("photoWithAgentMediaId", seedMedia(agent)); put("consent", true)
                })
                States.DOWN_PAYMENT -> pay(app.id, app.downPayment!!.outstanding)
                States.AGREEMENT_REVIEW -> confirmAgreement(app, agent)
                States.AGREEMENT_SIGNING -> sign(app, otps.getValue(app.id to OtpStep.AGREEMENT), agent)
                States.DEVICE_ENROLLMENT -> completeEnrollment(app, agent)
                States.APP_INSTALLATION -> confirmClientApp(app, agent)
                else -> error("Seeded application stopped in ${app.state.name} (${app.state.reason})")
            }
        }
        return app.id
    }

    private fun seedMedia(owner: String) = UUID.randomUUID().toString().also { media[it] = Media(owner, "image/jpeg", 0, ByteArray(0)) }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            synchronized(this) { dispatch(exchange) }
        } catch (e: ApiFailure) {
            problem(e.status, e.code, e.message, e.field)
        } catch (e: Exception) {
            // Undecodable bodies and unparsable query values are the caller's fault; anything else is ours.
            if (e is IllegalArgumentException || e is DateTimeException) problem(400, "BAD_REQUEST", e.message)
            else problem(500, "INTERNAL", e.toString())
        }
        try {
            val bytes = reply.body?.toByteArray() ?: ByteArray(0)
            if (reply.body != null) exchange.responseHeaders.add("Content-Type", "application/json")
            reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
            exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }

    private fun problem(status: Int, code: String, detail: String?, field: String? = null): Reply {
        val violations = field?.let { listOf(buildJsonObject { put("title", detail); put("code", code); put("parameters", JsonObject(emptyMap())); put("propertyPath", it) }) }
        return Reply(status, json.encodeToString(buildJsonObject {
            put("type", "/problems/$code"); put("title", code.lowercase().replace('_', ' ')); put("code", code)
            put("status", status); put("detail", detail)
            put("violations", json.encodeToJsonElement(violations.orEmpty()))
        }))
    }

    private inline fun <reified T> ok(value: T) = Reply(200, json.encodeToString(value))

    private fun dispatch(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8) }
        val body = exchange.requestBody.readBytes()
        // The id segment of each resource is folded into "{id}" so one route name matches every id.
        val idAt = mapOf("agent-applications" to 1, "pos" to 2, "media" to 2)[path.first()]
        val id = idAt?.let { path.getOrNull(it) }
        val route = exchange.requestMethod + " " + path.mapIndexed { i, s -> if (i == idAt) "{id}" else s }.joinToString("/")
        // Only sign-in and the settings document (behind its API key) are open; every other call needs an access token.
        lateinit var agent: Agent
        if (route !in setOf("GET settings", "POST auth/login", "POST auth/refresh")) agent = authenticate(exchange.requestHeaders.getFirst("Authorization"))
        val app by lazy {
            applications[id]?.takeIf { owners[it.id] == agent.username } ?: throw ApiFailure(404, "NOT_FOUND", "No application $id")
        }
        fun <T> read(deserializer: kotlinx.serialization.DeserializationStrategy<T>) = json.decodeFromString(deserializer, body.decodeToString())

        return when (route) {
            "GET settings" -> {
                if (exchange.requestHeaders.getFirst("X-Api-Key") != apiKey) throw ApiFailure(403, "ACCESS_FORBIDDEN", "Unknown API key")
                Reply(200, json.encodeToString(settings), mapOf("Cache-Control" to "max-age=$settingsMaxAge"))
            }
            "POST auth/login" -> {
                val credentials = read(Credentials.serializer())
                val found = agents[credentials.username.lowercase()]?.takeIf { it.password == credentials.password }
                    ?: throw ApiFailure(401, "INVALID_CREDENTIALS", "Wrong username or password")
                ok(session(found))
            }
            "POST auth/refresh" -> {
                val request = read(RefreshRequest.serializer())
                // A refresh token is good for one refresh: the new session replaces it.
                val token = refreshTokens.remove(request.refreshToken)
                    ?.takeIf { it.expires.isAfter(clock.instant()) && it.agent.userId == request.userId }
                    ?: throw ApiFailure(400, "REFRESH_TOKEN_INVALID", "Refresh token is unknown, used or expired")
                ok(session(token.agent))
            }
            "POST push-token" -> {
                agent.pushToken = read(PushTokenRequest.serializer()).pushToken
                Reply(204, null)
            }
            "PUT media/media" -> {
                val photo = read(PhotoRequest.serializer())
                val mediaId = UUID.randomUUID().toString()
                media[mediaId] = Media(agent.username, photo.fileInfo.type, photo.fileInfo.size)
                ok(MediaResponse(mediaId))
            }
            "POST media/media/{id}/upload" -> {
                val entry = media[id]?.takeIf { it.owner == agent.username } ?: throw ApiFailure(404, "NOT_FOUND", "No media $id")
                if (entry.bytes != null) throw ApiFailure(409, "DATA_CANNOT_BE_CHANGED", "Media $id is already uploaded")
                val type = exchange.requestHeaders.getFirst("Content-Type")?.substringBefore(';')?.trim()
                if (type != entry.contentType) throw ApiFailure(400, "VALIDATION_ERROR", "Expected ${entry.contentType}, got $type", "fileInfo.type")
                if (body.size != entry.size) throw ApiFailure(400, "VALIDATION_ERROR", "Expected ${entry.size} bytes, got ${body.size}", "fileInfo.size")
                entry.bytes = body
                ok(MediaResponse(id!!))
            }
            "GET pos/stores" -> ok(catalogue.stores)
            "GET pos/stores/{id}/brands" -> ok(storeProducts(id!!).map { it.brand }.distinct())
            "GET pos/stores/{id}/products" -> ok(storeProducts(id!!).filter { query["brand"] == null || it.brand == query["brand"] }
                .map { ProductDto(it.id, "${it.brand} ${it.model}", it.brand, it.model, it.storeId, money(BigDecimal(it.price)), money(BigDecimal(it.price))) })
            "PUT agent-applications" -> ok(create(agent.username, read(CreateRequest.serializer())))
            "GET agent-applications" -> ok(list(agent.username, query))
            "GET agent-applications/{id}" -> ok(app)
            "POST agent-applications/{id}/cancel" -> {
                // Once the agreement is signed the device is being enrolled against the loan.
                if (app.state.type == "final" || app.state.name == States.DEVICE_ENROLLMENT || app.state.name == States.APP_INSTALLATION)
                    throw ApiFailure(409, "CANCEL_APPLICATION_FORBIDDEN", "${app.state.name} can no longer be cancelled")
                move(app, agent.username, States.CANCELED, "final")
                ok(app)
            }
            "POST agent-applications/{id}/phone-number" -> {
                expect(app, States.PHONE_VERIFICATION)
                val phone = read(PhoneRequest.serializer()).phoneNumber.trim()
                requireUnique(app, phone, app.client.profile.nationalId!!)
                app.client.profile = app.client.profile.copy(phoneNumber = phone)
                issueOtp(app, OtpStep.PHONE)
                touch(app, agent.username)
                ok(app)
            }
            "PUT agent-applications/{id}/phone-number/confirm" -> ok(confirmPhone(app, read(CodeRequest.serializer()).code, agent.username))
            "PUT agent-applications/{id}/resend" -> {
                when (app.state.name) {
                    States.PHONE_VERIFICATION -> issueOtp(app, OtpStep.PHONE)
                    States.AGREEMENT_SIGNING -> issueOtp(app, OtpStep.AGREEMENT)
                    else -> throw ApiFailure(409, "ILLEGAL_STATE", "No code is awaited in ${app.state.name}")
                }
                ok(app)
            }
            "POST agent-applications/{id}/client-profile" -> ok(submitProfile(app, agent.username, read(JsonObject.serializer())))
            "GET agent-applications/{id}/preview-offer" -> {
                if (app.state.name != States.APPLICATION_FORM) throw ApiFailure(409, "OFFER_NOT_READY", "No offer in ${app.state.name}")
                val product = product(query["productId"])
                ok(OfferResponse("${product.brand} ${product.model}", catalogue.terms.map { offer(BigDecimal(product.price), it) }))
            }
            "POST agent-applications/{id}/client-application" -> ok(submitInquiry(app, agent.username, read(JsonObject.serializer())))
            "GET agent-applications/{id}/agreement" -> {
                if (app.state.name != States.AGREEMENT_REVIEW && app.state.name != States.AGREEMENT_SIGNING)
                    throw ApiFailure(404, "AGREEMENT_NOT_FOUND", "No agreement in ${app.state.name}")
                ok(AgreementDocument("agreement-${app.number}.pdf", Base64.getEncoder().encodeToString(agreementPdf(app))))
            }
            "PUT agent-applications/{id}/agreement/confirm" -> ok(confirmAgreement(app, agent.username))
            "PUT agent-applications/{id}/agreement/sign" -> {
                sign(app, read(CodeRequest.serializer()).code, agent.username)
                ok(SignatureResult("SIGNED", "Agreement ${app.loan!!.number} signed", true))
            }
            "PUT agent-applications/{id}/device/enrollment/complete" -> ok(completeEnrollment(app, agent.username))
            "PUT agent-applications/{id}/device/client-app/confirm" -> ok(confirmClientApp(app, agent.username))
            else -> throw ApiFailure(404, "NOT_FOUND", "No route $route")
        }
    }

    // ---- sign-in ----

    private fun authenticate(header: String?): Agent {
        val token = accessTokens[header?.removePrefix("Bearer ")?.trim()]
        if (header?.startsWith("Bearer ") != true || token == null || !token.expires.isAfter(clock.instant()))
            throw ApiFailure(401, "UNAUTHORIZED", "Missing, unknown or expired access token")
        return token.agent
    }

    private fun session(agent: Agent): AuthSessionDto {
        fun issue(into: MutableMap<String, Token>, ttl: Duration): TokenDto {
            val value = ByteArray(24).also(random::nextBytes).let(Base64.getUrlEncoder().withoutPadding()::encodeToString)
            val expires = clock.instant().plus(ttl).truncatedTo(ChronoUnit.SECONDS)
            into[value] = Token(agent, expires)
            return TokenDto(value, expires.toString())
        }
        return AuthSessionDto(agent.userId, issue(accessTokens, accessTokenTtl), issue(refreshTokens, refreshTokenTtl))
    }

    // ---- applications ----

    private fun next() = ++sequence

    private fun now(by: String) = Impression(LocalDateTime.now(clock).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME), by)

    private fun touch(app: AgentApplication, by: String) {
        app.updated = now(by)
    }

    private fun move(app: AgentApplication, by: String, name: String, type: String = "waiting", reason: String? = null) {
        app.state = State(type, name, reason)
        touch(app, by)
    }

    private fun expect(app: AgentApplication, state: String) {
        if (app.state.name != state) throw ApiFailure(409, "ILLEGAL_STATE", "Application is in ${app.state.name}, not $state")
    }

    private fun requireUnique(app: AgentApplication?, phone: String, nationalId: String) {
        if (applications.values.any { it !== app && it.state.type != "final" && (it.client.profile.phoneNumber == phone || it.client.profile.nationalId == nationalId) })
            throw ApiFailure(409, "APP_WITH_PHONE_OR_ID_ALREADY_EXISTS", "An open application has this phone number or national id")
    }

    private fun issueOtp(app: AgentApplication, step: OtpStep) {
        otps[app.id to step] = "%06d".format(random.nextInt(1_000_000))
    }

    private fun checkOtp(app: AgentApplication, step: OtpStep, code: String) {
        if (otps[app.id to step] != code.trim()) throw ApiFailure(400, "INVALID_VERIFICATION_CODE", "Wrong code", "code")
        otps.remove(app.id to step)
    }

    private fun create(agent: String, request: CreateRequest): AgentApplication {
        val phone = request.phoneNumber.trim()
        val nationalId = request.nationalId.trim()
        if (phone.isEmpty()) throw ApiFailure(400, "VALIDATION_ERROR", "Phone number is required", "phoneNumber")
        if (nationalId.isEmpty()) throw ApiFailure(400, "VALIDATION_ERROR", "National id is required", "nationalId")
        requireUnique(null, phone, nationalId)
        val incrementalId = next()
        val stamp = now(agent)
        val app = AgentApplication(incrementalId, UUID.randomUUID().toString(), State("waiting", States.PHONE_VERIFICATION),
            "A-%06d".format(incrementalId), Client(Profile(phoneNumber = phone, nationalId = nationalId)), created = stamp, updated = stamp)
        applications[app.id] = app
        owners[app.id] = agent
        issueOtp(app, OtpStep.PHONE)
        return app
    }

    private fun list(agent: String, query: Map<String, String>): List<ApplicationItem> {
        val updatedAfter = query["updatedAfter"]?.let(LocalDateTime::parse)
        val afterId = query["afterIncrementalId"]?.toLong() ?: 0L
        val limit = query["limit"]?.toInt() ?: 100
        // Timestamps carry whole seconds, so "after" keeps the watermark's own second: a row updated
        // in that second after the last sync is not lost, and a row sent twice is only stored again.
        return applications.values.asSequence()
            .filter { owners[it.id] == agent && it.incrementalId > afterId }
            .filter { updatedAfter == null || !LocalDateTime.parse(it.updated.at).isBefore(updatedAfter) }
            .filter { query["stateType"] == null || it.state.type == query["stateType"] }
            .sortedBy { it.incrementalId }.take(limit)
            .map { ApplicationItem(it.incrementalId, it.id, it.client.profile.phoneNumber, it.client.profile.nationalId, it.state,
                it.number, it.device?.imei ?: it.application.inquiry?.imei, it.created, it.updated) }
            .toList()
    }

    private fun confirmPhone(app: AgentApplication, code: String, by: String): AgentApplication {
        expect(app, States.PHONE_VERIFICATION)
        checkOtp(app, OtpStep.PHONE, code)
        move(app, by, States.REGISTRATION_FORM)
        return app
    }

    /** Merges the non-null fields of [request] the [current] object also has; [fixed] keys are not taken. */
    private inline fun <reified T> merge(current: T, request: JsonObject, fixed: Set<String> = emptySet()): T {
        val fields = json.encodeToJsonElement(current).jsonObject
        return json.decodeFromJsonElement(JsonObject(fields + request.filter { (key, value) -> key in fields && key !in fixed && value != JsonNull }))
    }

    private fun requireMedia(agent: String, id: String?, field: String) {
        if (id != null && media[id]?.takeIf { it.owner == agent }?.bytes == null)
            throw ApiFailure(400, "VALIDATION_ERROR", "Media $id is not uploaded", field)
    }

    private fun submitProfile(app: AgentApplication, agent: String, request: JsonObject): AgentApplication {
        expect(app, States.REGISTRATION_FORM)
        // The phone number was verified and the national id opened the application: neither changes here.
        val profile = merge(app.client.profile, request, setOf("phoneNumber", "nationalId"))
        profile.birthDate?.let { runCatching { LocalDate.parse(it) }.getOrNull() ?: throw ApiFailure(400, "VALIDATION_ERROR", "Birth date is not YYYY-MM-DD", "birthDate") }
        requireMedia(agent, profile.idDocFrontMediaId, "idDocFrontMediaId")
        requireMedia(agent, profile.selfieMediaId, "selfieMediaId")
        app.client.profile = profile
        touch(app, agent)
        val complete = !profile.firstName.isNullOrBlank() && !profile.lastName.isNullOrBlank() &&
            profile.idDocFrontMediaId != null && profile.selfieMediaId != null && profile.consent == true
        if (complete) {
            // Scoring: the client's credit limit decides what may be bought; none at all rejects the application.
            val limit = creditLimits[profile.nationalId] ?: CreditLimit(money(defaultCreditLimit), 600)
            if (BigDecimal(limit.limit).signum() <= 0) {
                move(app, agent, States.REJECTED, "final", "No credit limit was granted to the client")
            } else {
                app.client.id = app.client.id ?: next()
                app.client.creditLimit = limit
                move(app, agent, States.APPLICATION_FORM)
            }
        }
        return app
    }

    private fun product(id: String?) = catalogue.products.firstOrNull { it.id == id } ?: throw ApiFailure(404, "NOT_FOUND", "No product $id", "productId")

    private fun storeProducts(storeId: String): List<CatalogueProduct> {
        if (catalogue.stores.none { it.id == storeId }) throw ApiFailure(404, "NOT_FOUND", "No store $storeId")
        return catalogue.products.filter { it.storeId == storeId }
    }

    private fun money(value: BigDecimal): String = value.setScale(2, RoundingMode.HALF_UP).toPlainString()

    private fun offer(price: BigDecimal, term: Int): OfferOption {
        val down = price.multiply(catalogue.downPaymentRate).setScale(2, RoundingMode.HALF_UP)
        val principal = price - down
        val total = (price + principal * catalogue.dailyFeeRate * term.toBigDecimal()).setScale(2, RoundingMode.HALF_UP)
        val daily = (total - down).divide(term.toBigDecimal(), 0, RoundingMode.CEILING)
        return OfferOption(term, money(principal), money(down), money(total), money(daily))
    }

    private fun submitInquiry(app: AgentApplication, agent: String, request: JsonObject): AgentApplication {
        expect(app, States.APPLICATION_FORM)
        val inquiry = merge(app.application.inquiry ?: Inquiry(), request)
        inquiry.productId?.let { id ->
            val limit = BigDecimal(app.client.creditLimit!!.limit)
            if (BigDecimal(product(id).price) > limit) throw ApiFailure(400, "VALIDATION_ERROR", "Price is above the client's credit limit $limit", "productId")
        }
        if (inquiry.term != null && inquiry.term !in catalogue.terms) throw ApiFailure(400, "VALIDATION_ERROR", "No offer for term ${inquiry.term}", "term")
        inquiry.imei?.let { imei ->
            if (!imei.matches(Regex("\\d{15}"))) throw ApiFailure(400, "VALIDATION_ERROR", "IMEI must have 15 digits", "imei")
            if (applications.values.any { it !== app && it.state.name != States.CANCELED && (it.device?.imei ?: it.application.inquiry?.imei) == imei })
                throw ApiFailure(409, "IMEI_ALREADY_EXISTS", "IMEI $imei belongs to another application", "imei")
        }
        requireMedia(agent, inquiry.productPhotoMediaId, "productPhotoMediaId")
        requireMedia(agent, inquiry.photoWithAgentMediaId, "photoWithAgentMediaId")
        app.application.inquiry = inquiry
        touch(app, agent)
        if (inquiry.productId != null && inquiry.term != null && inquiry.imei != null && inquiry.productPhotoMediaId != null &&
            inquiry.photoWithAgentMediaId != null && inquiry.consent == true) {
            val product = product(inquiry.productId)
            val offer = offer(BigDecimal(product.price), inquiry.term)
            app.downPayment = DownPayment(offer.downPayment, offer.downPayment)
            app.device = Device(inquiry.imei, "Pending", PosProduct(product.id, product.brand, product.model, product.storeId, money(BigDecimal(product.price))))
            move(app, agent, States.DOWN_PAYMENT)
            if (BigDecimal(offer.downPayment).signum() == 0) bookLoan(app)
        }
        return app
    }

    private fun bookLoan(app: AgentApplication) {
        val inquiry = app.application.inquiry!!
        val offer = offer(BigDecimal(product(inquiry.productId).price), inquiry.term!!)
        app.loan = Loan(app.incrementalId, offer.principal, offer.term, "L-%06d".format(app.incrementalId), offer.total)
        move(app, "payments", States.AGREEMENT_REVIEW)
    }

    private fun confirmAgreement(app: AgentApplication, by: String): AgentApplication {
        expect(app, States.AGREEMENT_REVIEW)
        issueOtp(app, OtpStep.AGREEMENT)
        move(app, by, States.AGREEMENT_SIGNING)
        return app
    }

    private fun sign(app: AgentApplication, code: String, by: String) {
        expect(app, States.AGREEMENT_SIGNING)
        checkOtp(app, OtpStep.AGREEMENT, code)
        app.device!!.enrollmentString = buildJsonObject { put("imei", app.device!!.imei); put("token", UUID.randomUUID().toString()) }.toString()
        move(app, by, States.DEVICE_ENROLLMENT)
    }

    private fun completeEnrollment(app: AgentApplication, by: String): AgentApplication {
        expect(app, States.DEVICE_ENROLLMENT)
        app.device!!.status = "Enrolled"
        move(app, by, States.APP_INSTALLATION)
        return app
    }

    private fun confirmClientApp(app: AgentApplication, by: String): AgentApplication {
        expect(app, States.APP_INSTALLATION)
        move(app, by, States.COMPLETED, "final")
        return app
    }

    /** A one-page PDF stating the loan, as the app opens the agreement with a PDF viewer. */
    private fun agreementPdf(app: AgentApplication): ByteArray {
        val loan = app.loan!!
        val lines = listOf("Loan agreement ${loan.number}", "Client: ${app.client.profile.firstName} ${app.client.profile.lastName}",
            "Device: ${app.device!!.product.brand} ${app.device!!.product.model}, IMEI ${app.device!!.imei}",
            "Down payment: ${app.downPayment!!.amount}", "Principal: ${loan.principal}", "Term: ${loan.term} days", "Total: ${loan.total}")
        val text = lines.joinToString(" ") { "(" + it.replace(Regex("[^ -~]"), "?").replace(Regex("[()\\\\]")) { m -> "\\" + m.value } + ") '" }
        val content = "BT /F1 12 Tf 16 TL 50 800 Td $text ET"
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${content.length} >>\nstream\n$content\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val pdf = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = pdf.length
        pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
        pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return pdf.toString().toByteArray(Charsets.US_ASCII)
    }
}
