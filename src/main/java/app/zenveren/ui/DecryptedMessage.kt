package app.zenveren.ui

import app.zenveren.ZenverenApp

/** Starts the call with [peerId] once the camera is allowed: kind 1 is a video call. */
class DecryptedMessage(private val app: ZenverenApp, private val peerId: String, private val kind: Int) : () -> Unit {
    override fun invoke() = app.peers().update(peerId, kind == 1)
}
