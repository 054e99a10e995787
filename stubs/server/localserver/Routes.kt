// Local stand-in server for the app's backends: one short handler per endpoint path, each answer
// computed from the request and the in-memory state of LocalServer.
package localserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.lorderel.function.connect.AesEncryptMethod
import java.security.MessageDigest
import java.time.LocalDate
import java.util.UUID
import localserver.LocalServer.box
import localserver.LocalServer.jobs
import localserver.LocalServer.log
import localserver.LocalServer.resumes
import localserver.LocalServer.seed
import localserver.LocalServer.uploads
import localserver.LocalServer.users

/**
 * Maps request paths to handlers that answer from in-memory state: the init block fills table
 * once, and a later on() call with the same path replaces the earlier handler. Each handler takes
 * a Req and returns a JSON tree, or a Reply where it sets a status code. Job searches first parse
 * their criteria as JSON, or as form text when that fails. They then filter jobs through matches,
 * where an xx00 code covers its whole group, and found sorts the hits by age and then id before
 * search cuts a 1-based page. Writes change the shared LocalServer collections in place, so later
 * calls see them.
 */
internal object Routes {
    val table = LinkedHashMap<String, (Req) -> Any>()
    private fun on(path: String, handler: (Req) -> Any) { table[path] = handler }

    /** apiEx / mobileNetCoreApi paths that take no token */
    val open = setOf("apiEx/ad/banner", "apiEx/search/changeCondition", "apiEx/job/find", "apiEx/company/detail",
        "apiEx/search/findItem", "apiEx/job/positionDetail", "apiEx/member/login",
        "mobileNetCoreApi/resume/upload/pdfList", "mobileNetCoreApi/resume/upload/pdf")

    /** V5 calls whose actionfun values are written raw (property=value), not URL-encoded */
    val rawV5 = setOf("mobile/member/login", "mobile/member/thirdPartyLogin", "mobile/resume/open",
        "mobile/member/refreshSalt", "mobile/option/workAbility", "mobile/resume/workExperience")

    /** UserDeliverJobListPageType value of the page listing jobs with a quiz */
    private const val QUIZ_CASE = 2
    /** Role code of the fast-on-job (短期急徵) jobs */
    private const val FAST_ON_JOB = 23
    /** Role code of the full-time jobs, which a search without a role (the part-time home's) leaves out */
    private const val FULL_TIME = 1

    // ---- jobs and search

    /** An option list of the seed ({"code": "name"}) as BaseOptionType objects; xx00 codes are the groups. */
    private fun options(name: String) = seed.o(name).entrySet().map { (no, v) ->
        val code = no.toInt()
        val parent = seed.o(name).s("${code / 100 * 100}").takeIf { code % 100 != 0 }.orEmpty()
        obj("no" to code, "name" to v.asString, "nameA" to if (name == "areas") parent + v.asString else v.asString, "nameB" to parent)
    }
    private fun optionName(list: String, no: Int) = options(list).firstOrNull { it.i("no") == no }
    private fun job(id: Int) = jobs.firstOrNull { it.i("id") == id }
    private fun dutyName(j: JsonObject) = optionName("duties", j.i("duty"))?.s("name").orEmpty()

    private fun salaryText(j: JsonObject): String {
        val type = seed.o("salaryTypes").s(j.s("st"))
        return when {
            j.i("st") == 16 -> type
            j.i("s0") == j.i("s1") -> "$type ${j.i("s0")}元"
            else -> "$type ${j.i("s0")}~${j.i("s1")}元"
        }
    }

    /** A job as the app's JobData, with the viewer's states. */
    private fun jobData(j: JsonObject, u: JsonObject?) = obj(
        "positionID" to j.s("id"), "jobId" to j.i("id"), "position" to j.s("title"), "companyName" to j.s("corp"),
        "district" to optionName("areas", j.i("area"))?.s("nameA").orEmpty(), "salary" to salaryText(j), "salaryCommit" to "",
        "postTime" to LocalDate.now().minusDays(j.i("days").toLong()).toString(), "role" to j.i("role"),
        "fastOnJobTime" to if (j.i("role") == FAST_ON_JOB) workDate(j).toString() else "",
        "isRead" to false, "isRemind" to false, "isRinitiative" to false,
        "isCollected" to (u?.arr("collectJobs")?.any { it.asInt == j.i("id") } == true),
        "isDeliverFolder" to (u != null && j.i("id") in box(u)))

    /** A fast-on-job job's work day (tomorrow, later by its age in days) and its shift's hours by work time (wt). */
    private fun workDate(j: JsonObject) = LocalDate.now().plusDays(1L + j.i("days"))
    private val shiftHours = mapOf(1 to ("08:00" to "17:00"), 2 to ("17:00" to "22:00"), 4 to ("09:00" to "18:00"))

    private fun codes(v: JsonElement?): List<Int> = when {
        v == null || v.isJsonNull -> emptyList()
        v.isJsonArray -> v.asJsonArray.flatMap { codes(it) }
        v.isJsonObject -> listOfNotNull(v.asJsonObject.s("no").toIntOrNull())
        else -> v.asString.split(',', '|').mapNotNull { it.trim().toIntOrNull() }
    }

    /** A code covers a value when equal, or when it is a group code (xx00) of the value's group. */
    private fun covers(code: Int, v: Int) = code == v || (code % 100 == 0 && v / 100 == code / 100)

    private fun params(text: String) = obj(*LocalServer.form(text.removePrefix("?")).map { it.key to it.value }.toTypedArray())

    /** Whether job [j] meets the search criteria [c] (the keys of SearchData.toJSONObject()). */
    private fun matches(j: JsonObject, c: JsonObject): Boolean {
        val kw = c.s("kw").ifEmpty { c.s("keyword") }.trim()
        val text = "${j.s("title")} ${j.s("corp")} ${dutyName(j)}".lowercase()
        if (kw.split(Regex("\\s+")).any { it.isNotEmpty() && it.lowercase() !in text }) return false
        val role = c.s("role").ifEmpty { c.s("type") }.toIntOrNull() ?: 0
        if (if (role == 0) j.i("role") == FULL_TIME else j.i("role") != role) return false
        val areas = codes(c["area"]) + c.s("location").split('|').filter { '.' !in it }.flatMap { codes(JsonPrimitive(it)) }
        if (areas.isNotEmpty() && areas.none { covers(it, j.i("area")) }) return false
        for ((key, field) in listOf("duty" to "duty", "trade" to "trade", "workTime" to "wt")) {
            val list = codes(c[key])
            if (list.isNotEmpty() && list.none { covers(it, j.i(field)) }) return false
        }
        val salaryTypes = codes(c["salaryType"]) + codes(c["salaryItem"]) + codes(c["st"])
        if (salaryTypes.isNotEmpty() && j.i("st") !in salaryTypes) return false
        c.s("sr0").toIntOrNull()?.let { if (j.i("s1") < it) return false }
        c.s("sr1").toIntOrNull()?.let { if (j.i("s0") > it) return false }
        c.s("xjt").toIntOrNull()?.takeIf { it >= 0 }?.let { if (j.i("days") > it) return false }
        // Fast-on-job dates (yyyy/MM/dd) hold the job's work day; the shift (HH:mm) holds its hours
        val day = workDate(j).toString().replace('-', '/')
        if (c.s("sDate").let { it.isNotEmpty() && day < it } || c.s("eDate").let { it.isNotEmpty() && day > it }) return false
        val (from, to) = shiftHours[j.i("wt")] ?: ("" to "")
        if (c.s("sTime").let { it.isNotEmpty() && from < it } || c.s("eTime").let { it.isNotEmpty() && to > it }) return false
        val hotkeys = c.s("hotkey").split('|').filter { it.isNotBlank() }
        return hotkeys.isEmpty() || hotkeys.any { matches(j, params(it)) }
    }

    private fun found(c: JsonObject) = jobs.filter { matches(it, c) }.sortedWith(compareBy({ it.i("days") }, { it.i("id") }))

    /** One page (1-based) of the jobs meeting [c], with the total count. */
    private fun search(c: JsonObject, page: Int, size: Int, u: JsonObject?): JsonObject {
        val all = found(c)
        val pageSize = if (size > 0) size else 20
        return obj("status" to 1, "totalPositionCount" to all.size,
            "jobList" to arr(all.drop((maxOf(page, 1) - 1) * pageSize).take(pageSize).map { jobData(it, u) }))
    }

    private fun criteria(text: String): JsonObject =
        runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { params(text) }

    private fun suggestions(keyword: String): JsonArray {
        if (keyword.isBlank()) return JsonArray()
        val words = jobs.map { it.s("title") } + options("duties").map { it.s("name") } + seed.arr("hotKeywords").map { it.asJsonObject.s("msg") }
        return arr(words.distinct().filter { it.contains(keyword, ignoreCase = true) }.take(10).map { obj("keyword" to it) })
    }

    /** The first whole number among [names] of the body (or the query). */
    private fun id(r: Req, vararg names: String) = names.firstNotNullOfOrNull { r.p(it).toDoubleOrNull()?.toInt() } ?: 0

    // ---- users and tokens

    private fun userData(u: JsonObject?, r: Req, failure: String, pwd: String = r.p("memberPassword")) = if (u == null) obj("isLoginSuccess" to false, "name" to failure)
    else obj("userID" to u.s("userID"), "userPwd" to pwd.ifEmpty { null }, "tokenId" to r.p("memberToken"),
        "deviceid" to r.p("deviceId"), "model" to r.p("phoneModel"), "fbid" to u.get("fbid"), "googleid" to u.get("googleid"),
        "lineid" to u.get("lineid"), "talentNo" to u.s("talentNo"), "guidNo" to u.s("guidNo"), "mobilePhone" to u.s("mobilePhone"),
        "name" to u.s("name"), "age" to u.i("age"), "isLoginSuccess" to true,
        "tokenJson" to LocalServer.gson.toJson(obj("access_token" to LocalServer.newToken("ex-", u), "token_type" to "Bearer")),
        "ncTokenJson" to LocalServer.gson.toJson(obj("access_token" to LocalServer.newToken("nc-", u), "token_type" to "Bearer")))

    private fun passwordUser(id: String, password: String) =
        users.firstOrNull { it.s("userID") == id && it.s("password") == password && password.isNotEmpty() }

    // ---- resumes

    private fun resume(guid: String, owner: String?) = resumes[guid]?.takeIf { owner == null || it.s("owner") == owner }
    private fun myResume(r: Req, guid: String) = resume(guid, r.me.s("talentNo"))
    private fun legacyResume(r: Req) = resume(r.p("resumeGuid"), r.p("talentNo")) ?: error("找不到履歷")

    private fun steps(res: JsonObject) = arr(listOf(
        1 to true,
        2 to (res.o("education").arr("detailEducation").size() > 0),
        3 to (res.o("conditions").s("duty").isNotEmpty() || res.o("conditions").s("position0").isNotEmpty()),
        4 to (res.has("experience") || res.arr("corps").size() > 0),
    ).map { (step, done) -> obj("step" to step, "isFinished" to done) })

    private fun workExperience(res: JsonObject) = obj("experience" to res.i("experience"),
        "experienceN" to seed.o("experiences").s(res.s("experience")), "detailCorpList" to res.arr("corps"))

    /** The experience code of the months worked in the resume's corps ("yyyy/MM"; no end: now): 1 none ... 6 over 10 years. */
    private fun recount(res: JsonObject): Int {
        fun month(t: String) = t.split('/').mapNotNull { it.toIntOrNull() }.takeIf { it.size >= 2 }?.let { it[0] * 12 + it[1] }
        val now = LocalDate.now().let { it.year * 12 + it.monthValue }
        val months = res.arr("corps").sumOf { c ->
            val o = c.asJsonObject
            month(o.s("work_start"))?.let { start -> ((month(o.s("work_end")) ?: now) - start + 1).coerceAtLeast(0) } ?: 0
        }
        return 1 + listOf(0, 12, 36, 60, 120).count { months > it }
    }

    private fun saved(res: JsonObject) = obj("status" to true, "message" to "儲存成功", "resumeStep" to steps(res))

    private fun newGuid(owner: String) = "R-$owner-${UUID.randomUUID().toString().take(8)}"

    private fun sha512(text: String) = MessageDigest.getInstance("SHA-512").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun autobiographyList(r: Req) = LocalServer.autobiographies.getOrPut(r.me.s("talentNo")) { mutableListOf() }

    /** An autobiography draft written from the resume's education, conditions and experience. */
    private fun draft(res: JsonObject?): String {
        res ?: return "您好，我是一位認真負責、樂於學習的求職者。"
        val school = res.o("education").arr("detailEducation").firstOrNull()?.asJsonObject
        val corp = res.arr("corps").firstOrNull()?.asJsonObject
        return listOfNotNull("您好，我是求職者。",
            school?.let { "我畢業於${it.s("school")}${it.s("major")}。" },
            corp?.let { "曾在${it.s("corp_organ")}擔任${it.s("job_title")}，${it.s("job_desc")}。" },
            res.o("conditions").s("dutyN").takeIf { it.isNotEmpty() }?.let { "希望從事${it}的工作。" }).joinToString("")
    }

    init {
        // ---- V5 mobile API (actionfun decoded by LocalServer; answers AES-encoded)
        on("mobile/member/login") { r -> userData(passwordUser(r.p("memberNo"), r.p("memberPassword")), r, "帳號或密碼錯誤") }
        on("mobile/member/thirdPartyLogin") { r ->
            val (field, id) = listOf("fbid", "googleid", "lineid").map { it to r.p(it) }.firstOrNull { it.second.isNotEmpty() } ?: ("" to "")
            userData(users.firstOrNull { id.isNotEmpty() && it.s(field) == id }, r, "此帳號尚未綁定")
        }
        on("mobile/resume/open") { r ->
            val res = legacyResume(r)
            val open = r.p("isOpen") == "1"
            res.addProperty("open", open)
            obj("status" to 1, "message" to if (open) "履歷已開放" else "履歷已關閉")
        }
        on("mobile/member/refreshSalt") { r ->
            val no = r.p("talentNo").ifEmpty { error("缺少 talentNo") }
            obj("salt" to UUID.randomUUID().toString().replace("-", "").also { LocalServer.salts[no] = it })
        }
        on("mobile/option/workAbility") { arr(options("workAbilities")) }
        on("mobile/resume/workExperience") { r -> workExperience(legacyResume(r)) }
        on("mobile/app/setting") { r ->
            val setting = seed.o("appSettings").get(r.p("settingId")) ?: return@on obj("status" to 0, "result" to "")
            obj("status" to 1, "settingId" to r.p("settingId"), "result" to LocalServer.gson.toJson(setting))
        }
        on("mobile/keyword/recommend") { r -> suggestions(r.p("keyword")) }

        // ---- legacy ApiManager (same V5 encoding)
        on("mobile/notice/tabList") { r ->
            val u = LocalServer.user(r.p("userId"))
            val ids = u?.s("subscribe")?.takeIf { it.isNotEmpty() }?.let { found(params(it)).take(r.p("pageSize").toIntOrNull() ?: 16).map { j -> j.s("id") } }
            // A subscription whose search finds no job comes without position IDs
            obj("subscribeList" to arr(listOfNotNull(ids?.let { obj("positionIDs" to it.takeIf { it.isNotEmpty() }?.joinToString(",")) })))
        }
        on("mobile/job/positions") { r -> arr(r.p("positionIds").split(',').mapNotNull { it.trim().toIntOrNull()?.let(::job) }.map { jobData(it, null) }) }
        on("mobile/option/school") { arr(options("schools")) }
        on("mobile/keyword/list") { r -> suggestions(r.p("keyword")) }
        on("mobile/job/collectStatus") { r ->
            val u = LocalServer.user(r.p("userId")) ?: error("找不到會員")
            obj("collectJobList" to arr(u.arr("collectJobs").map { it.asString }), "collectCorpList" to u.arr("collectCorps"),
                "applyJobList" to arr(box(u).map { it.toString() }))
        }
        on("mobile/job/list") { r ->
            search(criteria(r.p("searchData")), r.p("page").toIntOrNull() ?: 1, r.p("pageSize").toIntOrNull() ?: 20, LocalServer.user(r.p("userId")))
        }
        on("mobile/keyword/top") { obj("result" to obj("parttime" to seed.arr("hotKeywords"))) }
        on("mobile/resume/education") { r -> legacyResume(r).o("education") }
        on("mobile/resume/jobConditions") { r -> legacyResume(r).o("conditions") }
        on("mobile/resume/education/update") { r ->
            val res = legacyResume(r)
            val data = JsonParser.parseString(r.p("data")).asJsonObject
            if (data.arr("detailEducation").any { it.asJsonObject.s("school").isBlank() }) return@on obj("status" to false, "message" to "請填寫學校名稱")
            res.add("education", data); saved(res)
        }
        on("mobile/resume/jobConditions/update") { r ->
            val res = legacyResume(r)
            val data = JsonParser.parseString(r.p("data")).asJsonObject
            if (data.i("salary1") in 1 until data.i("salary0")) return@on obj("status" to false, "message" to "薪資範圍錯誤")
            res.add("conditions", data); saved(res)
        }

        // ---- V6 web API: apiEx (access token), mobileNetCoreApi (nc token), mobileService2024 (none)
        on("apiEx/member/login") { r ->
            val id = AesEncryptMethod.AES_Decode(r.p("userid")).orEmpty()
            val pwd = AesEncryptMethod.AES_Decode(r.p("password")).orEmpty()
            val u = passwordUser(id, pwd) ?: return@on fail("帳號或密碼錯誤")
            ok("登入成功", userData(u, r, "", pwd))
        }
        on("apiEx/ad/banner") { r ->
            val kind = r.p("kind")
            obj("isSuccess" to true, "status" to 1, "data" to arr(listOf(obj("kind" to kind, "dataList" to seed.o("banners").arr(kind)))))
        }
        on("mobileService2024/ad/log") { r -> log(r); ok("已記錄 ${r.json.arr("ids").size()} 筆廣告") }
        on("mobileService2024/log/apiLevel3") { r -> log(r); ok("已記錄") }
        on("mobileService2024/log/exception") { r -> log(r); ok("已記錄") }
        on("mobileService2024/log/searchResults") { r -> log(r); ok("已記錄") }
        on("apiEx/job/applyMultiple") { r ->
            val ids = codes(r.json.get("jobIds"))
            val (added, missing) = ids.partition { job(it) != null }
            box(r.me).addAll(added)
            ok("已應徵 ${added.size} 個職缺", obj("successList" to added, "failList" to missing))
        }
        on("apiEx/search/changeCondition") { r ->
            changeCondition(criteria(r.p("searchData")))
        }
        on("apiEx/chat/messagesEdit") { r -> ok("已更新 ${r.json.arr("lists").size()} 則訊息") }
        on("mobileNetCoreApi/resume/name") { r ->
            val name = r.p("resumeName").trim().ifEmpty { return@on fail("請輸入履歷名稱") }
            val owner = r.me.s("talentNo")
            val source = r.p("resumeGuid").takeIf { it.isNotEmpty() }?.let { myResume(r, it) ?: return@on fail("找不到履歷") }
            val res = source?.deepCopy() ?: obj("owner" to owner)
            val guid = newGuid(owner)
            res.addProperty("resumeGuid", guid); res.addProperty("resumeName", name)
            resumes[guid] = res
            ok(if (source == null) "履歷已建立" else "履歷已複製", obj("resumeGuid" to guid))
        }
        on("mobileNetCoreApi/resume/list") { r ->
            val mine = resumes.values.filter { it.s("owner") == r.me.s("talentNo") }
            obj("status" to 1, "message" to "共 ${mine.size} 份履歷",
                "resumeList" to arr(mine.map { obj("resumeGuid" to it.s("resumeGuid"), "resumeName" to it.s("resumeName"), "resumeStep" to steps(it)) }))
        }
        on("apiEx/ai/autobiography/template") { r -> ok(data = obj("content" to draft(resumes.values.firstOrNull { it.s("owner") == r.me.s("talentNo") }))) }
        on("mobileNetCoreApi/ai/autobiography/template") { r ->
            ok(data = obj("content" to draft(myResume(r, r.p("resumeId")) ?: return@on fail("找不到履歷"))))
        }
        on("apiEx/ai/autobiography/create") { r ->
            val item = obj("id" to UUID.randomUUID().toString(), "content" to draft(resumes.values.firstOrNull { it.s("owner") == r.me.s("talentNo") }), "isRead" to false)
            autobiographyList(r).add(item); ok("自傳已產生", item)
        }
        on("apiEx/ai/autobiography/list") { r -> ok(data = arr(autobiographyList(r))) }
        on("mobileNetCoreApi/ai/autobiography/list") { r -> ok(data = arr(autobiographyList(r))) }
        val read: (Req) -> Any = { r ->
            val ids = r.json.arr("idList").map { it.asString }.toSet()
            val hit = autobiographyList(r).filter { it.s("id") in ids }
            hit.forEach { it.addProperty("isRead", true) }
            ok("已讀 ${hit.size} 篇")
        }
        on("apiEx/ai/autobiography/read", read)
        on("mobileNetCoreApi/ai/autobiography/read", read)
        on("apiEx/search/enterResult") { r -> log(r); ok(data = obj("count" to found(r.json).size)) }
        on("apiEx/job/find") { r -> search(r.json, id(r, "page").coerceAtLeast(1), id(r, "pageSize", "rows"), null) }
        on("apiEx/company/detail") { r ->
            val name = r.p("companyName")
            val list = jobs.filter { it.s("corp") == name }.ifEmpty { return@on fail("找不到公司") }
            ok(data = obj("companyName" to name, "jobCount" to list.size, "jobList" to arr(list.map { jobData(it, null) })))
        }
        on("apiEx/search/findItem") { obj("items" to seed.o("filterItems")) }
        on("apiEx/member/headerLogin") { r ->
            ok(data = obj("name" to r.me.s("name"), "kind" to id(r, "kind"), "applicationBoxCount" to box(r.me).size,
                "collectCount" to r.me.arr("collectJobs").size()))
        }
        on("apiEx/member/info") { r -> obj("status" to 1, "message" to r.me.s("name")) }
        on("apiEx/chat/organHideList") { r -> ok(data = r.me.arr("hiddenOrgans")) }
        on("apiEx/job/positionDetail") { r ->
            val j = job(id(r, "jobId")) ?: return@on fail("職缺不存在")
            ok(data = jobData(j, null).apply { add("duty", obj("no" to j.i("duty"), "name" to dutyName(j))); addProperty("areaNo", j.i("area")) })
        }
        on("mobileNetCoreApi/resume/upload/list") { r -> ok(data = arr(uploads.filter { it.s("owner") == r.me.s("talentNo") && !it.get("hidden").asBoolean })) }
        on("mobileNetCoreApi/resume/selfImprovements") { r ->
            val res = myResume(r, r.p("resumeGuid")) ?: return@on fail("找不到履歷")
            val tips = mapOf(2 to "補充學歷資料", 3 to "填寫求職條件", 4 to "新增工作經歷")
            ok(data = arr(steps(res).map { it.asJsonObject }.filter { !it.get("isFinished").asBoolean }.map { tips[it.i("step")] }))
        }
        on("apiEx/member/underageInfo") { r ->
            if (r.me.i("age") in 1..17) obj("status" to 1, "message" to "未滿18歲，需法定代理人同意") else obj("status" to 0, "message" to "已成年")
        }
        on("apiEx/member/blockTrade/list") { r ->
            val list = options("trades").filter { t -> r.me.arr("blockTrades").any { it.asInt == t.i("no") } }
            val size = id(r, "pageShow").takeIf { it > 0 } ?: list.size.coerceAtLeast(1)
            obj("status" to 1, "message" to "共 ${list.size} 項", "data" to arr(list.drop((id(r, "page").coerceAtLeast(1) - 1) * size).take(size)))
        }
        on("apiEx/member/blockTrade/update") { r ->
            val list = codes(r.json.get("pushFlagData")).filter { optionName("trades", it) != null }
            r.me.add("blockTrades", arr(list)); r.me.addProperty("pushFlag", id(r, "pushFlag"))
            obj("status" to 1, "message" to "已封鎖 ${list.size} 個產業")
        }
        on("apiEx/member/userInfo") { r -> obj("status" to 1, "message" to r.me.s("name")) }
        on("apiEx/member/userInfoList") { r -> obj("status" to 1, "message" to r.me.s("mobilePhone")) }
        on("mobileNetCoreApi/resume/upload/hide") { r ->
            val ids = r.json.arr("importResumeList").map { it.asString }.toSet()
            val hit = uploads.filter { it.s("owner") == r.me.s("talentNo") && it.s("importResumeGuid") in ids }
            hit.forEach { it.addProperty("hidden", true) }
            if (hit.isEmpty()) fail("找不到上傳的履歷") else ok("已隱藏 ${hit.size} 份履歷")
        }
        on("mobileNetCoreApi/resume/upload/link") { r ->
            val up = uploads.firstOrNull { it.s("importResumeGuid") == r.p("importResumeGuid") } ?: return@on fail("找不到上傳的履歷")
            up.addProperty("owner", r.me.s("talentNo")); ok("已連結履歷", up)
        }
        on("mobileNetCoreApi/resume/workExperience/modify") { r ->
            val res = myResume(r, r.p("resumeGuid")) ?: return@on fail("找不到履歷")
            r.json.get("detailCorpList")?.takeIf { it.isJsonArray }?.let { res.add("corps", it) }
            r.json.get("experience")?.let { res.add("experience", it) }
            ok("已更新工作經歷", workExperience(res))
        }
        on("mobileNetCoreApi/resume/upload/pdfList") { r ->
            ok(data = arr(uploads.filter { it.s("importResumeGuid") == r.p("importResumeGuid") && !it.get("hidden").asBoolean }))
        }
        on("mobileNetCoreApi/resume/upload/pdf") { r ->
            val parts = LocalServer.multipart(r)
            val file = parts["uploadPDF"] ?: return@on fail("缺少檔案")
            val time = parts["uploadTime"]?.text.orEmpty()
            val expected = sha512(time + file.fileName + System.getenv("TALENTJNI_SHA512_KEY").orEmpty())
            if (parts["uploadCheck"]?.text != expected) return@on Reply(403, fail("上傳驗證失敗"))
            if (!String(file.bytes.take(4).toByteArray()).startsWith("%PDF")) return@on fail("僅接受 PDF 檔")
            val up = obj("importResumeGuid" to UUID.randomUUID().toString(), "fileName" to file.fileName, "fileSize" to file.bytes.size,
                "uploadFrom" to parts["uploadFrom"]?.text, "uploadUUID" to parts["uploadUUID"]?.text, "uploadTime" to time, "hidden" to false)
            uploads.add(up)
            ok("上傳成功", obj("uuid" to up.s("importResumeGuid")))
        }
        on("apiEx/nps/send") { r ->
            if (id(r, "score") !in 0..10) return@on obj("status" to 0, "message" to "分數需介於 0 到 10")
            log(r); obj("status" to 1, "message" to "感謝您的回饋")
        }
        on("mobileNetCoreApi/resume/sync") { r ->
            val source = myResume(r, r.p("sourceResumeId")) ?: return@on fail("找不到來源履歷")
            val fields = id(r, "fieldTypeSum")
            val targets = r.json.arr("resumeIds").mapNotNull { myResume(r, it.asString) }
            targets.forEach { t ->
                if (fields and 1 != 0) t.add("education", source.o("education").deepCopy())
                if (fields and 2 != 0) t.add("conditions", source.o("conditions").deepCopy())
                if (fields and 4 != 0) { t.add("corps", source.arr("corps").deepCopy()); source.get("experience")?.let { t.add("experience", it) } }
            }
            ok("已同步 ${targets.size} 份履歷")
        }
        on("mobileNetCoreApi/resume/searchCondition") { r ->
            val res = resumes.values.firstOrNull { it.s("owner") == r.me.s("talentNo") } ?: return@on fail("尚無履歷")
            val c = res.o("conditions")
            fun names(k: String) = arr(c.s(k).split(',').filter { it.isNotEmpty() })
            ok(data = obj("cityName" to c.s("cityN").substringBefore(','), "cityN" to names("cityN"), "dutyN" to names("dutyN"),
                "tradeN" to names("tradeN"), "position0" to c.s("position0")))
        }
        on("mobileNetCoreApi/resume/workExperience/total") { r ->
            val res = myResume(r, r.p("resumeGuid")) ?: return@on fail("找不到履歷")
            // 0 recounts the years from the resume's work experiences
            val years = r.p("experience").let { if (it == "0") recount(res).toString() else it }
            if (!seed.o("experiences").has(years)) return@on fail("年資選項錯誤")
            res.addProperty("experience", years.toInt()); ok("已更新總年資", workExperience(res))
        }
        on("mobileNetCoreApi/applicationBox/list") { r ->
            val quiz = id(r, "caseClass") == QUIZ_CASE
            val items = box(r.me).mapNotNull(::job).filter { seed.o("quizzes").has(it.s("id")) == quiz }
            val rows = id(r, "rows").takeIf { it > 0 } ?: 20
            ok(data = arr(items.drop((id(r, "page").coerceAtLeast(1) - 1) * rows).take(rows).map {
                obj("jobId" to it.i("id"), "jobName" to it.s("title"), "companyName" to it.s("corp"), "quizzes" to seed.o("quizzes").get(it.s("id")))
            })).apply { addProperty("total", items.size) }
        }
        on("mobileNetCoreApi/applicationBox/add") { r ->
            val jobId = id(r, "jobId")
            when {
                job(jobId) == null -> fail("職缺不存在")
                !box(r.me).add(jobId) -> fail("此職缺已在應徵箱")
                else -> ok("已加入應徵箱")
            }
        }
        on("mobileNetCoreApi/applicationBox/delete") { r -> if (box(r.me).remove(id(r, "jobId"))) ok("已從應徵箱移除") else fail("此職缺不在應徵箱") }
        on("mobileNetCoreApi/collect/add") { r ->
            val jobId = id(r, "positionID")
            val list = r.me.arr("collectJobs")
            when {
                job(jobId) == null -> fail("職缺不存在")
                list.any { it.asInt == jobId } -> fail("此職缺已收藏")
                else -> { list.add(jobId); ok("已加入收藏") }
            }
        }
        on("mobileNetCoreApi/collect/delete") { r ->
            val list = r.me.arr("collectJobs")
            val hit = list.firstOrNull { it.asInt == id(r, "positionID") } ?: return@on fail("此職缺未收藏")
            list.remove(hit); ok("已取消收藏")
        }
        on("mobileNetCoreApi/collect/folder/list") { r -> ok(data = r.me.arr("collectFolders")) }
        on("mobileNetCoreApi/collect/folder/create") { r ->
            val name = r.p("folderName").trim().ifEmpty { return@on fail("請輸入資料夾名稱") }
            val folders = r.me.arr("collectFolders")
            if (folders.any { it.asJsonObject.s("folderName") == name }) return@on fail("資料夾名稱重複")
            val folder = obj("folderId" to (folders.maxOfOrNull { it.asJsonObject.i("folderId") } ?: 0) + 1, "folderName" to name)
            folders.add(folder); ok("已建立資料夾", folder)
        }
        on("mobileNetCoreApi/collect/folder/move") { r ->
            val jobId = id(r, "positionID")
            val folder = r.me.arr("collectFolders").map { it.asJsonObject }.firstOrNull { it.i("folderId") == id(r, "folderId") }
            when {
                folder == null -> fail("資料夾不存在")
                r.me.arr("collectJobs").none { it.asInt == jobId } -> fail("此職缺未收藏")
                else -> { folder.arr("jobs").apply { if (none { it.asInt == jobId }) add(jobId) }; ok("已移至${folder.s("folderName")}") }
            }
        }
        on("apiEx/logout") { r ->
            // Ends every token of the caller
            LocalServer.tokens.values.removeAll(setOf(r.me.s("userID")))
            ok("已登出")
        }
        on("mobileService2024/job/predictCategory") { r ->
            // The categories of the jobs the keyword finds, most jobs first, then those named like it
            val kw = r.p("keyword").trim().ifEmpty { return@on JsonArray() }
            val byJobs = found(obj("kw" to kw)).groupingBy { it.i("duty") }.eachCount().entries.sortedByDescending { it.value }.map { it.key }
            val named = options("duties").filter { it.s("name").contains(kw, ignoreCase = true) && it.i("no") % 100 != 0 }.map { it.i("no") }
            arr((byJobs + named).distinct().take(5).mapNotNull { optionName("duties", it) })
        }
        on("mobileService2024/resume/corpList") { r -> workExperience(resume(r.p("resumeOid"), null) ?: error("找不到履歷")) }
        on("mobileService2024/resume/corpItem") { r ->
            val res = resume(r.p("resumeOid"), null) ?: return@on obj("status" to 0, "message" to "找不到履歷")
            val item = r.json
            val corps = res.arr("corps")
            val old = corps.firstOrNull { it.asJsonObject.s("corp_id") == item.s("corp_id") && item.s("corp_id").isNotEmpty() }
            when {
                r.p("isDelete") == "true" -> if (old == null) return@on obj("status" to 0, "message" to "找不到此筆經歷") else corps.remove(old)
                item.s("corp_organ").isBlank() -> return@on obj("status" to 0, "message" to "請填寫公司名稱")
                old == null -> corps.add(item.deepCopy().apply { addProperty("corp_id", "C" + UUID.randomUUID().toString().take(8)) })
                else -> corps.set(corps.indexOf(old), item)
            }
            obj("status" to 1, "message" to "儲存成功")
        }
        // ipify's lookup at the root path: the caller's address as seen here
        on("") { r -> obj("ip" to r.remote) }
        for (file in listOf("area" to "areas", "duty" to "duties", "trade" to "trades")) {
            on("includesU/tCodeMenu/data/${file.first}.json") { arr(options(file.second)) }
        }

        // ---- I18N (security_key checked by LocalServer)
        on("jobapp/elfQuestions") { seed.o("elfQuestions") }
        on("jobapp/events") { ok(data = seed.arr("events")) }
        on("jobapp/lang/latestVersion") { seed.o("lang").deepCopy().apply { remove("packs") } }
        on("jobapp/theme") { ok(data = seed.o("theme")) }
        on("jobapp/catchLog") { r -> log(r, obj(*LocalServer.form(String(r.raw)).toList().toTypedArray())); ok("已記錄") }
        on("jobapp/lang/pack") { r ->
            val pack = seed.o("lang").o("packs").get(r.p("langcode")) ?: return@on Reply(404, fail("不支援的語系"))
            obj("status" to 1, "langcode" to r.p("langcode"), "version" to seed.o("lang").s("langJobVersion"), "data" to pack)
        }
        on("jobapp/record/upload") { r ->
            val parts = LocalServer.multipart(r)
            val voice = parts["voice"]?.takeIf { it.bytes.isNotEmpty() } ?: return@on fail("缺少語音檔")
            val uuid = parts["token"]?.text.orEmpty().ifEmpty { return@on fail("缺少 token") }
            LocalServer.records[uuid] = obj("uuid" to uuid, "size" to voice.bytes.size, "analytics_status" to "uploaded")
            ok("上傳成功", obj("uuid" to uuid))
        }
        on("jobapp/record/checkStatus") { r -> LocalServer.records[r.p("uuid")]?.let { ok(data = it) } ?: fail("找不到錄音") }
        on("jobapp/record/finished") { r ->
            val rec = LocalServer.records[r.p("uuid")] ?: return@on fail("找不到錄音")
            rec.addProperty("analytics_status", r.p("analytics_status")); ok("已更新", rec)
        }
        on("jobapp/record/detectInfo") { r ->
            // The talent's stored record: their name, and their first resume's wishes and total years
            val u = LocalServer.userByTalent(r.p("talent_no")) ?: return@on fail("尚無語音履歷資料")
            val res = resumes.values.firstOrNull { it.s("owner") == u.s("talentNo") } ?: return@on fail("尚無語音履歷資料")
            val c = res.o("conditions")
            ok("已辨識語音履歷", obj("name" to u.s("name"), "duty" to c.s("dutyN").replace(",", "、"), "city" to c.s("cityN").replace(",", "、"),
                "experience" to seed.o("experiences").s(res.s("experience"))))
        }
    }

    /** Suggests the one criterion whose removal finds the most jobs beyond the current search. */
    private fun changeCondition(c: JsonObject): JsonObject {
        val now = found(c).size
        val groups = mapOf("kw" to "不限關鍵字", "area" to "不限地區", "duty" to "不限職類", "trade" to "不限產業",
            "salaryType" to "不限薪資", "sr0" to "不限薪資", "xjt" to "不限更新日期", "workTime" to "不限上班時段")
        val best = groups.keys.filter { c.has(it) }.map { k ->
            val relaxed = c.deepCopy().apply { remove(k); if (k == "salaryType" || k == "sr0") listOf("salaryType", "salaryItem", "st", "sr0", "sr1").forEach(::remove) }
            Triple(k, relaxed, found(relaxed).size)
        }.filter { it.third > now }.maxByOrNull { it.third }
            ?: return obj("isSuccess" to true, "status" to 1, "data" to JsonArray())
        val item = obj("topicMessage" to "${groups[best.first]}，可找到 ${best.third} 個職缺", "count" to best.third, "item" to best.second)
        return obj("isSuccess" to true, "status" to 1, "data" to arr(listOf(obj("currentCount" to now, "conditions" to arr(listOf(item))))))
    }
}
