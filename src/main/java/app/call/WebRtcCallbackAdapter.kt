/*
 * Turns WebRTC, Retrofit and Play services callbacks into coroutine results by resuming one
 * continuation. Stats arrive either as an audio summary string (kind 1) or as a transport byte
 * total (any other kind). Retrofit responses resume with the body: kind 4 requires it to be
 * non-null, kind 5 allows null, and other kinds get the raw Response. Task completion maps to a
 * result, a cancellation or an exception. Because kind is fixed at construction, the caller must
 * pick the kind whose result type it casts to.
 */
package app.call

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import org.webrtc.RTCStatsCollectorCallback
import org.webrtc.RTCStatsReport
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes [continuation] from WebRTC, Retrofit or Play services callbacks; [kind] selects
 * which result is delivered.
 */
class WebRtcCallbackAdapter(val continuation: CancellableContinuation<Any?>, val kind: Int) : SdpObserver,
    RTCStatsCollectorCallback, Callback<Any?>,
    OnCompleteListener<Any?> {

    override fun onCreateSuccess(sdp: SessionDescription) {continuation.resume(sdp)}

    override fun onSetSuccess() {}

    override fun onCreateFailure(error: String?) {continuation.resumeWithException(IllegalStateException("SDP gagal dibuat: $error"))}

    override fun onSetFailure(error: String?) {}

    private fun clearState(){}

    override fun onStatsDelivered(report: RTCStatsReport) {
        when(kind) {
            // The first inbound audio RTP entry is used. If there is none, the continuation
            // resumes with null.
            1-> continuation.resume(report.statsMap.values.firstOrNull { it.type == "inbound-rtp" && it.members["kind"] == "audio" }?.members?.let { stats ->
                val observed = statValue("totalSamplesReceived", stats)
                // For example, 960 concealed out of 48000 received samples gives 2.0%. A zero
                // count yields 0 instead of dividing by zero.
                val concealedPct = if (observed > 0) statValue("concealedSamples", stats) * 100 / observed else 0.0
                val released = statValue("jitterBufferEmittedCount", stats)
                // jitterBufferDelay is a running total in seconds. For example, 24 s over 480000
                // emitted samples averages 0.05 ms per sample.
                val bufferMs = if (released > 0) statValue("jitterBufferDelay", stats) * 1000 / released else 0.0
                "hilang=${statValue("packetsLost", stats).toLong()} tertutup=${"%.1f".format(concealedPct)}% penyangga=${bufferMs.toLong()}ms jitter=${(statValue("jitter", stats) * 1000).toLong()}ms"
            })
            else-> continuation.resume(report.statsMap.values.filter { it.type == "transport" }.mapNotNull { (it.members["bytesReceived"] as? Number)?.toLong() }.takeIf { it.isNotEmpty() }?.sum())
        }
    }

    private fun resetState(){}

    private fun logWarning(message:String?){}

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when(kind) {
            4-> if (response.isSuccessful) {
                val body = response.body()
                if (body == null) {
                    // This relies on Retrofit having tagged the request with its Invocation. It
                    // names the service and method in the error.
                    val invocation = call.request().tag(Invocation::class.java)!!
                    val service = invocation.service()
                    val method = invocation.method()
                    continuation.resumeWithException(KotlinNullPointerException("Response from " + service.name + "." + method.name
                            + " was null but response body type was declared as non-null"))
                } else {
                    continuation.resume(body)
                }
            } else {
                continuation.resumeWithException(HttpException(response))
            }
            5-> if (response.isSuccessful) {
                continuation.resume(response.body())
            } else {
                continuation.resumeWithException(HttpException(response))
            }
            else->this.continuation.resume(response)
        }
    }

    /**
     * Network failures propagate the same way for every kind.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) =
        continuation.resumeWithException(t)

    private fun logFailure(message:String?){}

    override fun onComplete(task: Task<Any?>) {
        val error = task.exception
        if (error == null) {
            // A task cancelled without an exception cancels the awaiting coroutine instead of
            // resuming it.
            if (task.isCanceled) {
                continuation.cancel(null)
                return
            }
            continuation.resume(task.result)
            return
        }
        continuation.resumeWithException(error)
    }

    companion object {
        @JvmStatic
        fun statValue(name: String, members: Map<String, Any?>?): Double =
            (members?.get(name) as? Number)?.toDouble() ?: 0.0
    }

}
