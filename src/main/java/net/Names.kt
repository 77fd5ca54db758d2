package net

import app.zenveren.net.ActivationRequest
import app.zenveren.net.MessagingApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The API without a token, as the install activation uses it. */
typealias ActivationApi = MessagingApi

/** `api/activation` ([MessagingApi.setupAccount]) by the name the activation calls it, in compiled form: the caller passes its continuation. */
fun MessagingApi.activate(request: ActivationRequest, continuation: Continuation<Any?>): Any? =
    (suspend { setupAccount(request) }).startCoroutineUninterceptedOrReturn(continuation)
