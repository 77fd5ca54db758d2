/*
 * Serializable link preview with required url and title, optional description and image.
 */
package app.chat

import kotlinx.serialization.Serializable

@Serializable
data class LinkPreview(val url: String, val title: String, val desc: String? = null,
                       val img: String? = null,)
