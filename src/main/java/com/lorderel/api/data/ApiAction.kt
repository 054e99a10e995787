package com.lorderel.api.data

/**
 * Action codes of the API calls and their names. V5 (2xxxx/3xxxx) names are the function names
 * sent inside `actionfun`; V6 names carry the service family (apiEx, mobileNetCoreApi,
 * mobileService2024) that the logs and the authenticator look for; I18N names start with "i18n".
 */
object ApiAction {
    // V5 mobile API and the legacy ApiManager
    const val GET_JOB_LIST = 20003
    const val GET_CORP_AND_JOB_STATUS = 20025
    const val SET_RESUME_OPEN = 20063
    const val GET_RESUME_EDUCATION = 20067
    const val SET_RESUME_EDUCATION = 20068
    const val GET_RESUME_JOB_CONDITIONS = 20069
    const val SET_RESUME_JOB_CONDITIONS = 20070
    const val GET_RESUME_WORK_EXPERIENCE = 20071
    const val SET_RESUME_WORK_EXPERIENCE = 20072
    const val GET_SCHOOL_LIST = 20083
    const val GET_KEYWORD_LIST = 20095
    const val GET_RECOMMEND_KEY = 20096
    const val GET_TOP_KEYWORD = 20103
    const val GET_NOTICE_TAB_LIST = 20130
    const val REFRESH_SALT = 20153
    const val LOGIN = 20160
    const val THIRD_PARTY_LOGIN = 20161
    const val GET_WORK_ABILITY_LIST = 30014
    const val GET_POSITION_LIST = 30019
    const val GET_APP_SETTING = 30030

    // V6 web API
    const val NEW_LOGIN = 60001
    const val AD_BANNER = 60002
    const val ADD_AD_LOG = 60003
    const val ADD_API_LOG_LEVEL3 = 60004
    const val ADD_EXCEPTION_LOG = 60005
    const val APPLY_MULTIPLE = 60006
    const val CHANGE_CONDITION = 60007
    const val CHAT_MESSAGES_EDIT = 60008
    const val RESUME_NAME = 60009
    const val CREATE_GPT_AUTOBIOGRAPHY = 60010
    const val GET_AUTOBIOGRAPHY_TEMPLATE = 60011
    const val GET_AUTOBIOGRAPHY_TEMPLATE_V5 = 60012
    const val GET_GPT_AUTOBIOGRAPHY_LIST = 60013
    const val GET_GPT_AUTOBIOGRAPHY_LIST_V5 = 60014
    const val READ_GPT_AUTOBIOGRAPHY = 60015
    const val READ_GPT_AUTOBIOGRAPHY_V5 = 60016
    const val ENTER_SEARCH_RESULT = 60017
    const val FIND_JOB = 60018
    const val GET_COMPANY_DETAIL = 60019
    const val GET_POSITION_DETAIL = 60020
    const val GET_FIND_ITEM_JSON = 60021
    const val GET_HEADER_LOGIN = 60022
    const val GET_MEMBER_INFO = 60023
    const val GET_CHAT_ORGAN_HIDE_LIST = 60024
    const val GET_RESUME_UPLOAD_LIST = 60025
    const val HIDE_RESUME_UPLOADED = 60026
    const val LINK_RESUME_PDF = 60027
    const val NOT_LOGIN_GET_RESUME_PDF_LIST = 60028
    const val NOT_LOGIN_UPLOAD_RESUME_PDF = 60029
    const val GET_SELF_IMPROVEMENTS = 60030
    const val GET_UNDERAGE_INFO = 60031
    const val GET_USER_BLOCK_TRADE_LIST = 60032
    const val SET_USER_BLOCK_TRADE_UPDATE = 60033
    const val GET_USER_INFO = 60034
    const val GET_USER_INFO_LIST = 60035
    const val GET_USER_RESUME_LIST = 60036
    const val MODIFY_WORK_EXPERIENCE = 60037
    const val TOTAL_WORK_EXPERIENCE = 60038
    const val RESUME_SYNC = 60039
    const val NPS_SEND = 60040
    const val SEARCH_CONDITION = 60041
    const val SEARCH_RESULTS_LOG = 60042
    const val USER_DELIVER_JOB_LIST = 60043
    const val USER_DELIVER_JOB_ADD = 60044
    const val USER_DELIVER_JOB_DELETE = 60045

    // Option JSON files (names are the file names under the tCodeMenu data folder)
    const val JSON_AREA = 50001
    const val JSON_DUTY = 50002
    const val JSON_TRADE = 50003

    // I18N API
    const val I18N_ELF_QUESTIONS = 70001
    const val I18N_EVENTS = 70002
    const val I18N_LATEST_JOB_LANG_VERSION = 70003
    const val I18N_JOB_LANG = 70004
    const val I18N_THEME = 70005
    const val I18N_CATCH_LOG = 70006
    const val I18N_RECORD_UPLOAD = 70007
    const val I18N_RECORD_CHECK_STATUS = 70008
    const val I18N_RECORD_DETECT_INFO = 70009
    const val I18N_RECORD_FINISHED = 70010

    private val names = mapOf(
        GET_JOB_LIST to "getJobList",
        GET_CORP_AND_JOB_STATUS to "getCorpAndJobStatus",
        SET_RESUME_OPEN to "setResumeOpen",
        GET_RESUME_EDUCATION to "getResumeEducation",
        SET_RESUME_EDUCATION to "setResumeEducation",
        GET_RESUME_JOB_CONDITIONS to "getResumeJobConditions",
        SET_RESUME_JOB_CONDITIONS to "setResumeJobConditions",
        GET_RESUME_WORK_EXPERIENCE to "getResumeWorkExperience",
        SET_RESUME_WORK_EXPERIENCE to "setResumeWorkExperience",
        GET_SCHOOL_LIST to "getSchoolList",
        GET_KEYWORD_LIST to "getKeywordList",
        GET_RECOMMEND_KEY to "getRecommendKey",
        GET_TOP_KEYWORD to "getTopKeyword",
        GET_NOTICE_TAB_LIST to "getNoticeTabList",
        REFRESH_SALT to "refreshSalt",
        LOGIN to "login",
        THIRD_PARTY_LOGIN to "thirdPartyLogin",
        GET_WORK_ABILITY_LIST to "getWorkAbilityList",
        GET_POSITION_LIST to "getPositionList",
        GET_APP_SETTING to "getAppSetting",
        NEW_LOGIN to "apiEx/login",
        AD_BANNER to "apiEx/adBanner",
        ADD_AD_LOG to "mobileService2024/addAdLog",
        ADD_API_LOG_LEVEL3 to "mobileService2024/addApiLogLevel3",
        ADD_EXCEPTION_LOG to "mobileService2024/addExceptionLog",
        APPLY_MULTIPLE to "apiEx/applyMultiple",
        CHANGE_CONDITION to "apiEx/changeCondition",
        CHAT_MESSAGES_EDIT to "apiEx/chatMessagesEdit",
        RESUME_NAME to "mobileNetCoreApi/resumeName",
        CREATE_GPT_AUTOBIOGRAPHY to "apiEx/createGptAutobiography",
        GET_AUTOBIOGRAPHY_TEMPLATE to "apiEx/getAutobiographyTemplate",
        GET_AUTOBIOGRAPHY_TEMPLATE_V5 to "mobileNetCoreApi/getAutobiographyTemplate",
        GET_GPT_AUTOBIOGRAPHY_LIST to "apiEx/getGptAutobiographyList",
        GET_GPT_AUTOBIOGRAPHY_LIST_V5 to "mobileNetCoreApi/getGptAutobiographyList",
        READ_GPT_AUTOBIOGRAPHY to "apiEx/readGptAutobiography",
        READ_GPT_AUTOBIOGRAPHY_V5 to "mobileNetCoreApi/readGptAutobiography",
        ENTER_SEARCH_RESULT to "apiEx/enterSearchResult",
        FIND_JOB to "apiEx/findJob",
        GET_COMPANY_DETAIL to "apiEx/getCompanyDetail",
        GET_POSITION_DETAIL to "apiEx/getPositionDetail",
        GET_FIND_ITEM_JSON to "apiEx/getFindItemJson",
        GET_HEADER_LOGIN to "apiEx/getHeaderLogin",
        GET_MEMBER_INFO to "apiEx/getMemberInfo",
        GET_CHAT_ORGAN_HIDE_LIST to "apiEx/getChatOrganHideList",
        GET_RESUME_UPLOAD_LIST to "mobileNetCoreApi/getResumeUploadList",
        HIDE_RESUME_UPLOADED to "mobileNetCoreApi/hideResumeUploaded",
        LINK_RESUME_PDF to "mobileNetCoreApi/linkResumePdf",
        NOT_LOGIN_GET_RESUME_PDF_LIST to "mobileNetCoreApi/notLoginGetResumePdfList",
        NOT_LOGIN_UPLOAD_RESUME_PDF to "mobileNetCoreApi/notLoginUploadResumePdf",
        GET_SELF_IMPROVEMENTS to "mobileNetCoreApi/getSelfImprovements",
        GET_UNDERAGE_INFO to "apiEx/getUnderageInfo",
        GET_USER_BLOCK_TRADE_LIST to "apiEx/getUserBlockTradeList",
        SET_USER_BLOCK_TRADE_UPDATE to "apiEx/setUserBlockTradeUpdate",
        GET_USER_INFO to "apiEx/getUserInfo",
        GET_USER_INFO_LIST to "apiEx/getUserInfoList",
        GET_USER_RESUME_LIST to "mobileNetCoreApi/getUserResumeList",
        MODIFY_WORK_EXPERIENCE to "mobileNetCoreApi/modifyWorkExperience",
        TOTAL_WORK_EXPERIENCE to "mobileNetCoreApi/totalWorkExperience",
        RESUME_SYNC to "mobileNetCoreApi/resumeSync",
        NPS_SEND to "apiEx/npsSend",
        SEARCH_CONDITION to "mobileNetCoreApi/searchCondition",
        SEARCH_RESULTS_LOG to "mobileService2024/searchResultsLog",
        USER_DELIVER_JOB_LIST to "mobileNetCoreApi/userDeliverJobList",
        USER_DELIVER_JOB_ADD to "mobileNetCoreApi/userDeliverJobAdd",
        USER_DELIVER_JOB_DELETE to "mobileNetCoreApi/userDeliverJobDelete",
        JSON_AREA to "area.json",
        JSON_DUTY to "duty.json",
        JSON_TRADE to "trade.json",
        I18N_ELF_QUESTIONS to "i18n/elfQuestions",
        I18N_EVENTS to "i18n/events",
        I18N_LATEST_JOB_LANG_VERSION to "i18n/latestJobLangVersion",
        I18N_JOB_LANG to "i18n/jobLang",
        I18N_THEME to "i18n/theme",
        I18N_CATCH_LOG to "i18n/catchLog",
        I18N_RECORD_UPLOAD to "i18n/recordUpload",
        I18N_RECORD_CHECK_STATUS to "i18n/recordCheckStatus",
        I18N_RECORD_DETECT_INFO to "i18n/recordDetectInfo",
        I18N_RECORD_FINISHED to "i18n/recordFinished",
    )

    /** The name of [action]; an unlisted code gives its number as text. */
    @JvmStatic
    fun getActionString(action: Int): String = names[action] ?: action.toString()
}
