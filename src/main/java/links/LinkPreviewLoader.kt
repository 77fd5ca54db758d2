package links

import android.content.Context
import android.util.Log
import app.chat.ImageFetcher
import app.chat.LinkPreview
import app.chat.LinkPreviewParser
import app.chat.UrlExtractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Pratinjau tautan untuk pesan keluar: hanya https, lewat DNS yang menolak alamat non-publik
 * ([ImageFetcher]); mati bila pengaturan `link_previews` dimatikan.
 */
class LinkPreviewLoader(private val app: Context) {
    private val fetcher by lazy { ImageFetcher() }

    /** The preview of the first link in [text], fitted to [text]; null when there is none. */
    suspend fun load(text: String): LinkPreview? {
        if (!app.getSharedPreferences("zenveren_ui", Context.MODE_PRIVATE).getBoolean("link_previews", true)) return null
        val link = UrlExtractor.extractUrls(text).firstOrNull() ?: return null
        val preview = withContext(Dispatchers.IO) { fetch(link.url) } ?: return null
        return LinkPreviewParser.limitPreview(preview, text)
    }

    /** Title, description and thumbnail of the https page [url]; any failure is logged and gives null. */
    fun fetch(url: String): LinkPreview? {
        if (!url.startsWith("https://")) return null
        return runCatching {
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36")
                .header("Accept", "text/html,application/xhtml+xml")
                .header("Accept-Language", "id,en;q=0.8")
                .build()
            fetcher.httpsClient.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) return@runCatching null
                val body = resp.body ?: return@runCatching null
                val type = body.contentType()
                if (type == null || !type.subtype.contains("html")) return@runCatching null
                // At most 512 KiB of the page is read.
                val source = body.source()
                source.request(524288L)
                val bytes = source.buffer.readByteArray(minOf(source.buffer.size, 524288L))
                val html = String(bytes, type.charset(null) ?: fetcher.detectCharset(bytes))
                // Relative links resolve against the URL the page came from after redirects.
                val meta = LinkPreviewParser.parseMetadata(html, resp.request.url.toString())
                val title = meta.title ?: return@runCatching null
                LinkPreview(url, title, meta.description, meta.image?.let { fetcher.fetchImageBase64(it) })
            }
        }.onFailure {
            Log.i("LinkPreview", "pratinjau gagal: ${it.javaClass.simpleName}")
        }.getOrNull()
    }
}
