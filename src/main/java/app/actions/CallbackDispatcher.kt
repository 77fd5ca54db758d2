/*
 * Routes a one-argument callback to a bound receiver, with caseIndex picking the action. Both the
 * argument and the receiver are cast to the types that branch expects, so a mismatch throws
 * ClassCastException. The actions are: moving the remote video sink to a new WebRTC track under
 * the call's lock; setting or removing remote sinks; selecting an audio route; passing mic flags,
 * lists or video flags into tasks built with the receiver's scope; starting a messaging token
 * fetch; and saving three UI toggles.
 */
package app.actions

import call.scope
import fd.i
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.zenveren.ZenverenApp
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

/**
 * caseIndex is fixed at construction and chooses the branch on every invoke; the other parameters
 * go unchanged to the function-reference base class, which holds the receiver.
 */
class CallbackDispatcher(
	arity: Int,
	receiver: Any?,
	owner: Class<*>,
	name: String,
	signature: String,
	flags: Int,
	val caseIndex: Int,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
	(Any?) -> Any? {
	override fun invoke(p1: Any?): Any? =
		when (caseIndex) {
			1 -> {
				val videoTrack = p1 as VideoTrack
				val context = this.receiver as app.call.WebRtcCall
				synchronized(context.lock) {
					val currentTrack: VideoTrack? = context.remoteVideo
					// The same track arriving again changes nothing. A new track makes the current
					// sink leave the old track and join the new one, and holding the lock keeps
					// another thread from attaching a sink to the track being replaced.
					if (currentTrack != videoTrack) {
						val renderer: VideoSink? = context.remoteSink.sink
						// On the first track no previous track exists, so only the attach step
						// below runs.
						if (renderer != null && currentTrack != null) {
							currentTrack.removeSink(renderer)
						}
						context.remoteVideo = videoTrack
						val currentRenderer: VideoSink? = context.remoteSink.sink
						if (currentRenderer != null) {
							videoTrack.addSink(currentRenderer)
						}
					}
				}
				Unit
			}

			6 -> {
				@Suppress("UNCHECKED_CAST")
				val completion = p1 as kotlin.coroutines.Continuation<Any?>
				// The result is the token if the fetch completes without suspending, null when
				// pushMessaging is null, or the suspension marker, in which case completion gets
				// the value later.
				val context = receiver as ZenverenApp
				// The messaging token through Firebase Messaging's public API (PushMessaging); none without Play services.
				(suspend { context.messenger.pushMessaging?.fetchToken() }).startCoroutineUninterceptedOrReturn(completion)
			}

			7 -> {
				val micActive = p1 as Boolean
				val context = receiver as call.CallSession
				cd.y_2.w(
					context.scope,
					null,
					null,
					b7.n_2(context, micActive, null, 1),
					3,
				)
				Unit
			}

			8 -> {
				val list = p1 as List<*>
				val context = receiver as call.CallSession
				cd.y_2.w(
					context.scope,
					null,
					null,
					call.UpdateListTask(context, list, null),
					3,
				)
				Unit
			}

			// Cases 9 and 11 both select a route; 13 and 16 both set a sink, and 14 and 15 both
			// remove one.
			9 -> {
				val device = p1 as app.call.AudioDevice
				val context = receiver as app.call.CallAudioManager
				context.selectRoute(device)
				Unit
			}

			10 -> {
				val resumedVideo = p1 as Boolean
				val context = receiver as call.CallScreenController
				cd.y_2.w(
					context.scope,
					null,
					null,
					call.FlagUpdateTask(context, resumedVideo, null, 0),
					3,
				)
				Unit
			}

			11 -> {
				val device = p1 as app.call.AudioDevice
				val context = receiver as app.call.CallAudioManager
				context.selectRoute(device)
				Unit
			}

			13 -> {
				val sink = p1 as VideoSink
				val context = receiver as app.call.WebRtcCall
				context.setRemoteSink(sink)
				Unit
			}

			14 -> {
				val sink = p1 as VideoSink
				val context = receiver as app.call.WebRtcCall
				context.removeRemoteSink(sink)
				Unit
			}

			15 -> {
				val sink = p1 as VideoSink
				val context = receiver as app.call.WebRtcCall
				context.removeRemoteSink(sink)
				Unit
			}

			16 -> {
				val sink = p1 as VideoSink
				val context = receiver as app.call.WebRtcCall
				context.setRemoteSink(sink)
				Unit
			}

			17 -> {
				val sink = p1 as VideoSink
				val context = receiver as call.TrackSinkManager
				synchronized(context.lock) {
					// The sink leaves the track only if it was registered, all under the lock.
					if (context.remoteSink.removeSink(sink)) {
						context.remoteVideo?.removeSink(sink)
					}
				}
				Unit
			}

			18 -> {
				val isWatching = p1 as Boolean
				val context = receiver as ZenverenApp
				context.setWatching(isWatching)
				Unit
			}

			// Each toggle branch writes one Boolean to private preferences (mode 0) with apply,
			// which updates memory at once and writes to disk in the background. It then passes
			// the same value to the matching state's i call.
			19 -> {
				val enabled = p1 as Boolean
				val context = receiver as ZenverenApp
				context.getSharedPreferences("zenveren_ui", 0)
					.edit()
					.putBoolean("link_previews", enabled)
					.apply()
				(context.linkPreviewsState.value as fd.u0_2).i(null, enabled)
				Unit
			}

			20 -> {
				val enabled = p1 as Boolean
				val context = receiver as ZenverenApp
				context.getSharedPreferences("zenveren_ui", 0)
					.edit()
					.putBoolean("allow_screenshots", enabled)
					.apply()
				(context.allowScreenshotsState.value as fd.u0_2).i(null, enabled)
				Unit
			}

			else -> {
				val enabled = p1 as Boolean
				val context = receiver as ZenverenApp
				context.getSharedPreferences("zenveren_ui", 0)
					.edit()
					.putBoolean("typing_indicators", enabled)
					.apply()
				(context.typingIndicatorsState.value as fd.u0_2).i(null, enabled)
				Unit
			}
		}
}
