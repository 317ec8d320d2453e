// A small stand-in for the app's backend, written for this project (not the real server): it serves exactly the calls of
// data/api/ApiService.kt from stubs/server/data.json, computing each answer from that data and the request, and the small
// media (tone WAVs, plain PNGs) and update files they name. Start: see README; tests start StandInServer in their JVM.
package com.zalmefen.mudratvtv.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.GradientPaint
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.time.LocalDateTime
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

class Account(val id: Int, val name: String, val email: String, val password: String) {
    /** Set by test code only; no request of the server grants a plan. */
    var plan: String? = null
}

class DeviceRecord(val id: Int, val account: Account, val name: String, val token: String, val lastActive: String)

data class MediaRequest(val path: String, val referer: String?)

/** The server's in-memory state, loaded from the data file. */
class Store(dataFile: File) {
    val data: JsonObject = JsonParser.parseString(dataFile.readText(Charsets.UTF_8)).asJsonObject
    val accounts = data.getAsJsonArray("accounts").mapIndexed { i, e ->
        val o = e.asJsonObject
        Account(i + 1, o.str("name")!!, o.str("email")!!, o.str("password")!!)
    }.toMutableList()
    val devices = mutableListOf<DeviceRecord>()
    val pageViews = mutableListOf<String>()
    val mediaRequests = mutableListOf<MediaRequest>()
    var tvAppVersion: String? = data.getAsJsonObject("config").str("tvAppVersion")
    val tvAppUrl: String? = data.getAsJsonObject("config").str("tvAppUrl")

    /** Every file path ("/media/...", "/files/...") that the data names; only these are served. */
    val files: Set<String> = mutableSetOf<String>().also { paths(data, it) }

    private var nextDevice = 1
    private val random = SecureRandom()

    fun account(email: String) = accounts.find { it.email.equals(email.trim(), ignoreCase = true) }

    fun newDevice(a: Account, name: String): DeviceRecord {
        val token = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        return DeviceRecord(nextDevice++, a, name, token, LocalDateTime.now().withNano(0).toString()).also { devices += it }
    }

    private fun paths(e: JsonElement, out: MutableSet<String>) {
        when {
            e.isJsonObject -> e.asJsonObject.entrySet().forEach { paths(it.value, out) }
            e.isJsonArray -> e.asJsonArray.forEach { paths(it, out) }
            e.isJsonPrimitive && e.asString.startsWith("/") -> out += e.asString
        }
    }
}

private fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

class StandInServer(private val dataFile: File, port: Int = 0) {
    @Volatile var store = Store(dataFile)
        private set

    private class Reply(val code: Int, val bytes: ByteArray, val type: String = "application/json; charset=utf-8")

    private val gson = Gson()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex -> handle(ex) }
    }
    private val apk = "MudraTV TV stand-in update file: not an APK.\n".toByteArray() + ByteArray(4000) { (it * 7 + 13).toByte() }

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/api/"

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    /** Drops every change and reloads the state from the data file. */
    fun reset() {
        store = Store(dataFile)
    }

    private fun handle(ex: HttpExchange) = try {
        val s = store
        val r = try {
            synchronized(s) { Call(ex, s).route() }
        } catch (e: Exception) {
            Reply(400, gson.toJson(mapOf("message" to "Bad request: ${e.message}")).toByteArray())
        }
        ex.responseHeaders.set("Content-Type", r.type)
        ex.sendResponseHeaders(r.code, r.bytes.size.toLong())
        ex.responseBody.write(r.bytes)
    } finally {
        ex.close()
    }

    private inner class Call(val ex: HttpExchange, val s: Store) {
        val path: String = ex.requestURI.path
        val base = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:${http.address.port}")
        val query = ex.requestURI.rawQuery.orEmpty().split("&").filter { '=' in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val caller = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            ?.let { t -> s.devices.find { it.token == t } }

        fun ok(data: Any?, code: Int = 200) =
            Reply(code, gson.toJson(JsonObject().apply { add("data", absolute(gson.toJsonTree(data))) }).toByteArray())

        fun msg(code: Int, text: String) = Reply(code, gson.toJson(mapOf("message" to text)).toByteArray())

        /** Paths in the data become URLs of this server, as the request reached it. */
        fun absolute(e: JsonElement): JsonElement = when {
            e.isJsonObject -> JsonObject().also { o -> e.asJsonObject.entrySet().forEach { o.add(it.key, absolute(it.value)) } }
            e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(absolute(it)) } }
            e.isJsonPrimitive && e.asJsonPrimitive.isString && e.asString.startsWith("/") -> JsonPrimitive(base + e.asString)
            else -> e
        }

        /** The named fields of the JSON body, or null when one is missing or blank. */
        fun fields(vararg names: String): List<String>? {
            val o = JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
            return names.map { o.str(it)?.takeIf(String::isNotBlank) ?: return null }
        }

        fun list(vararg keys: String): List<JsonObject> {
            var e: JsonElement = s.data
            keys.forEach { e = e.asJsonObject.get(it) ?: return emptyList() }
            return e.asJsonArray.map { it.asJsonObject }
        }

        fun List<JsonObject>.inGroup() = query["group"]?.takeIf(String::isNotBlank)
            .let { g -> filter { g == null || it.str("group").equals(g, ignoreCase = true) } }

        fun user(a: Account) = mapOf("id" to a.id, "name" to a.name, "email" to a.email, "plan" to a.plan)

        fun signedIn(a: Account, deviceName: String, code: Int): Reply {
            val d = s.newDevice(a, deviceName.trim())
            return ok(mapOf("token" to d.token, "user" to user(a)), code)
        }

        fun route(): Reply {
            if (path.startsWith("/media/")) {
                s.mediaRequests += MediaRequest(path, ex.requestHeaders.getFirst("Referer"))
                return when {
                    path !in s.files -> msg(404, "No such file")
                    path.endsWith(".png") -> Reply(200, png(path), "image/png")
                    else -> Reply(200, wav(path), "audio/wav")
                }
            }
            if (path.startsWith("/files/") && path in s.files) return Reply(200, apk, "application/vnd.android.package-archive")
            if (!path.startsWith("/api/")) return msg(404, "Not found")
            val p = path.removePrefix("/api/").trimEnd('/').split("/")
            val key = when {
                p.size == 2 && p[0] == "devices" -> "devices/{id}"
                p.size == 3 && p[0] == "livetv" && p[1] == "sportika" -> "livetv/sportika/{slug}"
                else -> p.joinToString("/")
            }
            return when ("${ex.requestMethod} $key") {
                "POST auth/login" -> {
                    val b = fields("email", "password", "deviceName") ?: return msg(400, "E-mail, password and device name are required")
                    val a = s.account(b[0])?.takeIf { it.password == b[1] } ?: return msg(401, "Wrong e-mail or password")
                    signedIn(a, b[2], 200)
                }
                "POST auth/register" -> {
                    val b = fields("name", "email", "password", "deviceName") ?: return msg(400, "Name, e-mail, password and device name are required")
                    if (s.account(b[1]) != null) return msg(409, "This e-mail is already registered")
                    val a = Account(s.accounts.maxOf { it.id } + 1, b[0].trim(), b[1].trim(), b[2])
                    s.accounts += a
                    signedIn(a, b[3], 201)
                }
                "GET auth/me", "POST auth/logout", "GET devices", "DELETE devices/{id}" -> authed(p)
                "GET config" -> ok(mapOf("tvAppVersion" to s.tvAppVersion, "tvAppUrl" to s.tvAppUrl))
                "GET live/fmp", "GET live/soco" -> {
                    val limit = query["limit"]?.toIntOrNull() ?: Int.MAX_VALUE
                    if (limit < 0) return msg(400, "limit must not be negative")
                    ok(list("live", p[1]).take(limit).map { it.deepCopy().apply { addProperty("source", p[1]) } })
                }
                "GET highlights" -> {
                    val perPage = query["per_page"]?.toIntOrNull() ?: 10
                    val page = query["page"]?.toIntOrNull() ?: 1
                    if (perPage < 1 || page < 1) return msg(400, "per_page and page start at 1")
                    ok(list("highlights").chunked(perPage).getOrElse(page - 1) { emptyList() })
                }
                "GET ads" -> ok(list("ads").filter { a -> query["placement"].let { it == null || a.str("placement") == it } })
                "GET livetv/groups" ->
                    ok((list("livetv", "streams") + list("livetv", "sportika")).mapNotNull { it.str("group") }.distinct())
                "GET livetv/streams" -> ok(list("livetv", "streams").inGroup())
                "GET livetv/sportika" -> ok(list("livetv", "sportika").inGroup().map { c ->
                    JsonObject().apply { listOf("slug", "name", "logo", "group").forEach { k -> c.get(k)?.let { add(k, it) } } }
                })
                "GET livetv/sportika/{slug}" -> sportikaStream(p[2])
                "GET worldcup/groups", "GET worldcup/matches" -> ok(s.data.getAsJsonObject("worldcup").get(p[1]))
                "POST analytics/page" -> {
                    val b = fields("page") ?: return msg(400, "page is required")
                    s.pageViews += b[0]
                    msg(200, "Recorded")
                }
                else -> msg(404, "Not found")
            }
        }

        fun authed(p: List<String>): Reply {
            val me = caller ?: return msg(401, "Sign in first")
            return when {
                p[0] == "auth" && p[1] == "me" -> ok(user(me.account))
                p[0] == "auth" -> {
                    s.devices -= me
                    msg(200, "Signed out")
                }
                p.size == 1 -> ok(s.devices.filter { it.account === me.account }.map {
                    mapOf("id" to it.id, "name" to it.name, "current" to (it === me), "lastActive" to it.lastActive)
                })
                else -> {
                    val d = s.devices.find { it.id == p[1].toIntOrNull() && it.account === me.account }
                        ?: return msg(404, "No such device")
                    s.devices -= d
                    msg(200, "Device removed")
                }
            }
        }

        fun sportikaStream(slug: String): Reply {
            val channels = list("livetv", "sportika")
            val i = channels.indexOfFirst { it.str("slug") == slug }
            val c = channels.getOrNull(i)?.takeIf { it.has("streamUrl") } ?: return msg(404, "No such channel")
            return ok(c.deepCopy().apply { remove("slug"); addProperty("id", 1000 + i) })
        }
    }

    /** One second of a sine tone, 8 kHz 8-bit mono; the pitch follows the name. */
    private fun wav(name: String): ByteArray {
        val n = 8000
        val f = 330 + (name.hashCode() and 3) * 110
        val b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + n).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(n).putInt(n).putShort(1).putShort(8).put("data".toByteArray()).putInt(n)
        repeat(n) { b.put((128 + 60 * sin(2 * PI * f * it / n)).toInt().toByte()) }
        return b.array()
    }

    /** A plain gradient picture whose colour follows the name. */
    private fun png(name: String): ByteArray {
        val img = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            paint = GradientPaint(0f, 0f, Color(name.hashCode() or 0x404040), 320f, 180f, Color.BLACK)
            fillRect(0, 0, 320, 180)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}

fun main(args: Array<String>) {
    System.setProperty("java.awt.headless", "true")
    fun arg(name: String) = args.indexOf(name).takeIf { it >= 0 }?.let { args.getOrNull(it + 1) }
    val server = StandInServer(File("stubs/server/data.json"), arg("--port")?.toInt() ?: 8787)
    arg("--tv-app-version")?.let { server.store.tvAppVersion = it }
    server.start()
    println("MudraTV stand-in server: ${server.baseUrl}")
}
