// Local stand-in server for the app's backends (V6 web API, V5 mobile API, legacy API, I18N, option
// JSON files): routed by path, state in memory seeded from stubs/server/data.json. Not part of the app.
package localserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorderel.function.connect.AesEncryptMethod
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** An answer with its HTTP code. */
class Reply(val code: Int, val body: JsonElement)

/** One request: path key, query (or decoded V5 actionfun) parameters, headers, body. */
class Req(val key: String, val params: Map<String, String>, private val headers: Map<String, String>, val raw: ByteArray,
          /** the caller's address */ val remote: String = "") {
    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(String(raw)).asJsonObject }.getOrElse { JsonObject() }
    }
    var user: JsonObject? = null
    val me: JsonObject get() = user!!

    fun header(name: String) = headers[name.lowercase()]
    /** A parameter from the query / actionfun, else from the JSON body. */
    fun p(name: String): String = params[name] ?: json.s(name)
}

object LocalServer {
    /** Logs the app sent (ad, API level 3, exception, search results, catch log, NPS), each {path, body}. */
    @JvmStatic val logs: MutableList<JsonObject> = CopyOnWriteArrayList()

    internal val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val lock = Any()

    // State (rebuilt by reset())
    internal lateinit var seed: JsonObject
    internal lateinit var users: List<JsonObject>
    internal lateinit var jobs: List<JsonObject>
    /** token -> userID; access tokens start with "ex-", mobileNetCoreApi ones with "nc-" */
    internal val tokens = HashMap<String, String>()
    internal val resumes = LinkedHashMap<String, JsonObject>()
    internal val boxes = HashMap<String, LinkedHashSet<Int>>()
    internal val uploads = ArrayList<JsonObject>()
    internal val records = HashMap<String, JsonObject>()
    internal val autobiographies = HashMap<String, MutableList<JsonObject>>()
    internal val salts = HashMap<String, String>()

    private fun dataFile(): File = listOfNotNull(System.getProperty("localserver.data"), "stubs/server/data.json", "../stubs/server/data.json")
        .map(::File).firstOrNull { it.isFile } ?: error("stubs/server/data.json not found")

    /** Reloads the seed state and forgets tokens, logs and everything stored since. */
    @JvmStatic
    fun reset() = synchronized(lock) {
        seed = JsonParser.parseString(dataFile().readText()).asJsonObject
        users = seed.arr("users").map { it.asJsonObject.deepCopy() }
        val columns = seed.arr("jobColumns").map { it.asString }
        jobs = seed.arr("jobs").map { row -> JsonObject().apply { columns.forEachIndexed { i, c -> add(c, row.asJsonArray[i]) } } }
        listOf(tokens, resumes, boxes, records, autobiographies, salts).forEach { it.clear() }
        uploads.clear(); logs.clear()
        users.forEach { u ->
            u.arr("resumes").forEach { r -> resumes[r.asJsonObject.s("resumeGuid")] = r.asJsonObject.deepCopy().also { it.addProperty("owner", u.s("talentNo")) } }
            u.remove("resumes")
        }
    }

    /** Makes every issued token unknown, so the next protected call gets 401 and the app renews its tokens. */
    @JvmStatic
    fun expireTokens() = synchronized(lock) { tokens.clear() }

    /** Starts on 127.0.0.1 ([port] 0: a free one) with the seed state; returns the bound port. */
    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0): Int {
        stop()
        reset()
        val pool = Executors.newCachedThreadPool()
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.executor = pool
        s.start()
        server = s; executor = pool
        return s.address.port
    }

    @JvmStatic
    fun stop() {
        server?.stop(0); executor?.shutdownNow()
        server = null; executor = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val port = start(args.firstOrNull()?.toInt() ?: 8090)
        println("Local server on http://127.0.0.1:$port/")
        Thread.currentThread().join()
    }

    // ---- HTTP plumbing

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trimEnd('/')
        val key = Routes.table.keys.firstOrNull { path == "/$it".trimEnd('/') } ?: Routes.table.keys.firstOrNull { path.endsWith("/$it") }
        val isV5 = key?.startsWith("mobile/") == true
        val reply = try {
            val body = ex.requestBody.readBytes()
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            when (key) {
                null -> Reply(404, fail("找不到此服務：$path"))
                else -> {
                    val query = form(ex.requestURI.rawQuery)
                    val params = if (isV5) v5Params(key, query) else query
                    if (params == null) Reply(400, fail("參數驗證失敗"))
                    else synchronized(lock) { dispatch(Req(key, params, headers, body, ex.remoteAddress.address.hostAddress)) }
                }
            }
        } catch (e: Exception) {
            Reply(400, fail(e.message ?: e.toString()))
        }
        var text = gson.toJson(reply.body)
        // V5 answers travel AES-encoded (DecryptionInterceptor decodes successful bodies)
        if (isV5 && reply.code in 200..299) text = AesEncryptMethod.AES_Encode(text)
        val bytes = text.toByteArray()
        ex.responseHeaders.add("Content-Type", if (isV5) "text/plain; charset=utf-8" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(reply.code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(r: Req): Reply {
        val family = r.key.substringBefore('/')
        if ((family == "apiEx" || family == "mobileNetCoreApi") && r.key !in Routes.open) {
            val token = r.header("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
            val prefix = if (family == "apiEx") "ex-" else "nc-"
            val userId = tokens[token]?.takeIf { token.startsWith(prefix) }
                ?: return Reply(401, fail("登入逾時，請重新登入"))
            r.user = user(userId)
        }
        if (family == "jobapp" && !i18nKeyOk(r)) return Reply(403, fail("security_key 錯誤"))
        return when (val out = Routes.table.getValue(r.key)(r)) {
            is Reply -> out
            is JsonElement -> Reply(200, out)
            else -> Reply(200, gson.toJsonTree(out))
        }
    }

    /** The I18N calls carry the shared key (TALENTJNI_I18N_SECURITY_KEY) as security_key, the voice upload as agent. */
    private fun i18nKeyOk(r: Req): Boolean {
        val expected = System.getenv("TALENTJNI_I18N_SECURITY_KEY").orEmpty()
        val sent = when (r.key) {
            "jobapp/catchLog" -> return true
            "jobapp/record/upload" -> multipart(r)["agent"]?.text
            else -> r.params["security_key"] ?: r.json.get("security_key")?.asString
        }
        return sent == expected
    }

    /** Decodes `actionfun` (AES) and checks `agent` and the `ditto` stamp; null when they don't hold. */
    private fun v5Params(key: String, query: Map<String, String>): Map<String, String>? {
        val agent = AesEncryptMethod.AES_Decode(query["agent"]) ?: return null
        if ("platform=16" !in agent.split('&')) return null
        val plain = AesEncryptMethod.AES_Decode(query["actionfun"]) ?: return null
        // The V5 bodies in Routes.rawV5 are sent with raw values; v5ActionQuery URL-encodes the rest
        val raw = key in Routes.rawV5
        val params = plain.split('&').filter { '=' in it }.associate {
            val v = it.substringAfter('=')
            it.substringBefore('=') to if (raw) v else URLDecoder.decode(v, "UTF-8")
        }
        val ditto = params["ditto"]?.toLongOrNull() ?: return null
        return params.takeIf { ditto > System.currentTimeMillis() - 60_000 }
    }

    // ---- small helpers shared by the handlers

    internal fun form(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    class Part(val fileName: String?, val bytes: ByteArray) { val text get() = String(bytes) }

    /** The parts of a multipart/form-data body, by name. */
    internal fun multipart(r: Req): Map<String, Part> {
        val boundary = r.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"') ?: return emptyMap()
        if (boundary.isEmpty()) return emptyMap()
        val text = String(r.raw, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { chunk ->
            val head = chunk.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to Part(file, chunk.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
    }

    internal fun user(id: String) = users.firstOrNull { it.s("userID") == id }
    internal fun userByTalent(no: String) = users.firstOrNull { it.s("talentNo") == no }
    internal fun box(u: JsonObject) = boxes.getOrPut(u.s("userID")) { LinkedHashSet() }

    internal fun newToken(prefix: String, u: JsonObject) = (prefix + UUID.randomUUID()).also { tokens[it] = u.s("userID") }

    internal fun log(r: Req, body: JsonElement = r.json) = logs.add(obj("path" to r.key, "body" to body))
}

internal fun JsonObject.s(k: String): String = get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
internal fun JsonObject.i(k: String): Int = s(k).toDoubleOrNull()?.toInt() ?: 0
internal fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(k, it) }
internal fun JsonObject.o(k: String): JsonObject = get(k)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject().also { add(k, it) }

internal fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply {
    p.forEach { (k, v) -> add(k, if (v is JsonElement) v else if (v == null) JsonNull.INSTANCE else LocalServer.gson.toJsonTree(v)) }
}
internal fun arr(items: Iterable<Any?>) = JsonArray().apply { items.forEach { add(if (it is JsonElement) it else LocalServer.gson.toJsonTree(it)) } }

/** The common V6 answer: status 1 / isSuccess, message and data. */
internal fun ok(message: String = "成功", data: Any? = null) = obj("status" to 1, "isSuccess" to true, "message" to message, "data" to data)
internal fun fail(message: String) = obj("status" to 0, "isSuccess" to false, "message" to message)
