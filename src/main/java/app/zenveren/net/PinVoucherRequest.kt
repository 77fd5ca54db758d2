/*
 * Serializable voucher request with a code; freePin defaults to true.
 */
package app.zenveren.net

import kotlinx.serialization.Serializable

@Serializable
data class PinVoucherRequest(
  val code: String,
  val freePin: Boolean = true,
)
