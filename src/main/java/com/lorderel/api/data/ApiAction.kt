/*
 * Gives the action codes constant names and maps each code to the text that calls send or look up.
 * getActionString reads one private map. Codes without a constant, such as 20025 or 50001, exist
 * only as map keys, so a new action needs its entry in the map, or its number is used as its name.
 */
package com.lorderel.api.data

/**
 * Action codes of the API calls and their names. V5 and legacy codes (2xxxx/3xxxx) name the
 * function sent inside `actionfun`; V6 names carry the service family (apiEx, mobileNetCoreApi,
 * mobileService2024) that the logs and the authenticator look for; 5xxxx name the option files
 * under the tCodeMenu data folder; I18N names start with "i18n".
 */
object ApiAction {
    // V5 mobile API and the legacy ApiManager (most are passed as literal codes)
    const val GET_JOB_LIST = 20003
    const val GET_RESUME_WORK_EXPERIENCE = 20071
    const val SET_RESUME_WORK_EXPERIENCE = 20072
    const val GET_RECOMMEND_KEY = 20096
    /**
     * GET_APP_SETTING is the only 3xxxx code here with a constant; 30014 and 30019 appear only as
     * literal keys in the map.
     */
    const val GET_APP_SETTING = 30030

    // V6 web API
    const val NEW_LOGIN = 60001
    /**
     * Every V6 constant below has an entry in the map, so getActionString returns a service path
     * for each of them rather than a number.
     */
    const val AD_BANNER = 60002
    const val ADD_API_LOG_LEVEL3 = 60004
    const val ADD_EXCEPTION_LOG = 60005
    const val APPLY_MULTIPLE = 60006
    const val CHANGE_CONDITION = 60007
    const val RESUME_NAME = 60009
    const val GET_COMPANY_DETAIL = 60019
    const val GET_POSITION_DETAIL = 60020
    const val GET_RESUME_UPLOAD_LIST = 60025
    const val HIDE_RESUME_UPLOADED = 60026
    const val NOT_LOGIN_UPLOAD_RESUME_PDF = 60029
    const val GET_USER_RESUME_LIST = 60036
    const val TOTAL_WORK_EXPERIENCE = 60038
    const val SEARCH_CONDITION = 60041
    const val SEARCH_RESULTS_LOG = 60042
    const val USER_DELIVER_JOB_LIST = 60043
    const val USER_DELIVER_JOB_ADD = 60044
    const val USER_DELIVER_JOB_DELETE = 60045
    const val PREDICT_JOB_CATEGORY = 60046

    // I18N API
    const val I18N_ELF_QUESTIONS = 70001
    const val I18N_LATEST_JOB_LANG_VERSION = 70003
    /**
     * The I18N constants all have map entries too; a 7xxxx code without one would come back as its
     * bare number.
     */
    const val I18N_JOB_LANG = 70004
    const val I18N_CATCH_LOG = 70006
    const val I18N_RECORD_DETECT_INFO = 70009

    /**
     * A repeated key in mapOf keeps only its last pair, so each code must appear once. The values
     * mix plain function names, file names and service paths. Examples: 60001 gives apiEx/login,
     * 50002 gives duty.json, and 99999 gives "99999".
     */
    private val names = mapOf(
        GET_JOB_LIST to "getJobList",
        20025 to "getCorpAndJobStatus",
        20063 to "setResumeOpen",
        20067 to "getResumeEducation",
        20068 to "setResumeEducation",
        20069 to "getResumeJobConditions",
        20070 to "setResumeJobConditions",
        GET_RESUME_WORK_EXPERIENCE to "getResumeWorkExperience",
        SET_RESUME_WORK_EXPERIENCE to "setResumeWorkExperience",
        20083 to "getSchoolList",
        20095 to "getKeywordList",
        GET_RECOMMEND_KEY to "getRecommendKey",
        20103 to "getTopKeyword",
        20130 to "getNoticeTabList",
        20153 to "refreshSalt",
        30014 to "getWorkAbilityList",
        30019 to "getPositionList",
        GET_APP_SETTING to "getAppSetting",
        50001 to "area.json",
        50002 to "duty.json",
        50003 to "trade.json",
        NEW_LOGIN to "apiEx/login",
        AD_BANNER to "apiEx/adBanner",
        ADD_API_LOG_LEVEL3 to "mobileService2024/addApiLogLevel3",
        ADD_EXCEPTION_LOG to "mobileService2024/addExceptionLog",
        APPLY_MULTIPLE to "apiEx/applyMultiple",
        CHANGE_CONDITION to "apiEx/changeCondition",
        RESUME_NAME to "mobileNetCoreApi/resumeName",
        GET_COMPANY_DETAIL to "apiEx/getCompanyDetail",
        GET_POSITION_DETAIL to "apiEx/getPositionDetail",
        GET_RESUME_UPLOAD_LIST to "mobileNetCoreApi/getResumeUploadList",
        HIDE_RESUME_UPLOADED to "mobileNetCoreApi/hideResumeUploaded",
        NOT_LOGIN_UPLOAD_RESUME_PDF to "mobileNetCoreApi/notLoginUploadResumePdf",
        GET_USER_RESUME_LIST to "mobileNetCoreApi/getUserResumeList",
        TOTAL_WORK_EXPERIENCE to "mobileNetCoreApi/totalWorkExperience",
        SEARCH_CONDITION to "mobileNetCoreApi/searchCondition",
        SEARCH_RESULTS_LOG to "mobileService2024/searchResultsLog",
        USER_DELIVER_JOB_LIST to "mobileNetCoreApi/userDeliverJobList",
        USER_DELIVER_JOB_ADD to "mobileNetCoreApi/userDeliverJobAdd",
        USER_DELIVER_JOB_DELETE to "mobileNetCoreApi/userDeliverJobDelete",
        PREDICT_JOB_CATEGORY to "mobileService2024/predictJobCategory",
        I18N_ELF_QUESTIONS to "i18n/elfQuestions",
        I18N_LATEST_JOB_LANG_VERSION to "i18n/latestJobLangVersion",
        I18N_JOB_LANG to "i18n/jobLang",
        I18N_CATCH_LOG to "i18n/catchLog",
        I18N_RECORD_DETECT_INFO to "i18n/recordDetectInfo",
    )

    /** The name of [action]; an unlisted code gives its number as text. */
    @JvmStatic
    fun getActionString(action: Int): String = names[action] ?: action.toString()
}
