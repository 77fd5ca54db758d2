package app.lock

/** The install activation's answer: activated here, not an APK from the site, activated on another device, or try again. */
enum class ActivationResult { ACTIVATED, NOT_FROM_SITE, USED_ELSEWHERE, RETRY }
