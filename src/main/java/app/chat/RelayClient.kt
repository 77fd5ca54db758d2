/*
 * Links a browser by passing the request to the pairing manager and mapping its outcome to a
 * LinkResult: Success gives Linked, a Limit gives Rejected carrying its limit, and anything else
 * gives Failed.
 */
package app.chat

import app.zenveren.pairing.Limit
import app.zenveren.pairing.PairingManager
import app.zenveren.pairing.PairingResult
import web.LinkResult
import web.WebLinkRequest

/** Menautkan peramban lewat relay `/ws/web` milik [manager] (satu per PairingManager web). */
class RelayClient(private val manager: PairingManager) {
    suspend fun link(request: WebLinkRequest): LinkResult =
        when (val result = manager.startPairing(request)) {
            PairingResult.Success -> LinkResult.Linked
            is Limit -> LinkResult.Rejected(result.limit)
            else -> LinkResult.Failed
        }
}
