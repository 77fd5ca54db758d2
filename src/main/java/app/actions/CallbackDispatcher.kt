package app.actions

import android.view.KeyCharacterMap
import app.zenveren.ZenverenApp
import com.google.firebase.messaging.FirebaseMessaging
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

/**
 * Single function object whose behaviour is chosen by caseIndex; each case casts receiver and p1
 * to its own types, so a wrong pairing fails with ClassCastException.
 */
class CallbackDispatcher(
	arity: Int,
	receiver: Any?,
	owner: Class<*>,
	name: String,
	signature: String,
	flags: Int,
	val caseIndex: Int,
) : kotlin.jvm.internal.i_2(arity, flags, owner, receiver, name, signature),
	(Any?) -> Any? {
	override fun invoke(p1: Any?): Any? =
		when (caseIndex) {
			0 -> {
				val event = (p1 as v1.b_2).a
				val context = receiver as a0.s2_2
				val prev = context.f
				val delegate = context.d
				val commitPayload =
					if (event.action == 0 && !Character.isISOControl(event.unicodeChar)) {
						val combiner = context.i
						val unicodeChar = event.unicodeChar
						// A combining accent is kept and merged into the next typed character.
						val combinedChar: Int? =
							if ((unicodeChar and Int.MIN_VALUE) != 0) {
								// The high bit marks a combining accent: the stripped accent is
								// stored and this key commits nothing.
								combiner.a = unicodeChar and 0x7fffffff
								null
							} else {
								val pendingAccent = combiner.a
								if (pendingAccent != null) {
									combiner.a = null
									val deadChar = KeyCharacterMap.getDeadChar(pendingAccent, unicodeChar)
									// getDeadChar returns 0 when accent and character do not
									// combine; the plain character is then committed and the
									// accent dropped.
									if (deadChar != 0) deadChar else unicodeChar
								} else {
									unicodeChar
								}
							}
						combinedChar?.let { typedChar ->
							t2.a_2(StringBuilder().appendCodePoint(typedChar).toString(), 1)
						}
					} else {
						null
					}
				if (commitPayload != null) {
					// Text is committed only when delegate is set, and prev.a is cleared after
					// each commit.
					if (delegate) {
						context.a(v1.c_2.t0(commitPayload))
						prev.a = null
						true
					} else {
						false
					}
				} else if (v1.c_2.l0(event) == 2) {
					val run =
						context.j.b(event)
							?.takeIf { !it.f || delegate }
					if (run != null) {
						val consumed = kotlin.jvm.internal.s_2()
						// Starts as consumed; the processor can clear it, and its final value is
						// this case's result.
						consumed.f = true
						val processor = a0.t0_2(run, context, consumed, 3)
						val state = context.c
						val editContext = l0.l1_2(state, context.g, context.a.d(), prev)
						processor.invoke(editContext)
						// context.k is invoked only when the edit result differs from state in
						// either compared field.
						if (!(o2.l0_2.b(editContext.f, state.b) &&
								editContext.g == state.a)
						) {
							context.k.invoke(
								t2.w_2.a(
									state,
									editContext.g,
									editContext.f,
									4,
								),
							)
						}
						context.h?.e = true
						consumed.f
					} else {
						false
					}
				} else {
					false
				}
			}

			1 -> {
				val videoTrack = p1 as VideoTrack
				val context = this.receiver as app.call.WebRtcCall
				// The swap runs under trackLock, so the renderer moves from the old track to the
				// new one as one step.
				synchronized(context.trackLock) {
					val currentTrack: VideoTrack? = context.videoTrack
					// Passing the current track again does nothing, so the renderer is never added
					// twice.
					if (currentTrack != videoTrack) {
						val renderer: VideoSink? = context.sinkHolder.sink
						if (renderer != null && currentTrack != null) {
							currentTrack.removeSink(renderer)
						}
						context.videoTrack = videoTrack
						// The sink is read again after the swap rather than reusing renderer.
						val currentRenderer: VideoSink? = context.sinkHolder.sink
						if (currentRenderer != null) {
							videoTrack.addSink(currentRenderer)
						}
					}
				}
				Unit
			}

			2 -> {
				val throwable = p1 as Throwable
				val reporter = this.receiver as cd.c1_2
				reporter.k(throwable)
				Unit
			}

			3 -> {
				val originUsed = (p1 as k1.b_2).a
				val context = receiver as g0.f_2
				val layoutCoords = d2.g_2.i(context, h0.g_2.a) as h0.f_2?
				if (layoutCoords != null) {
					val pointInWindow = g0.e_2(context, originUsed)
					cd.y_2.w(
						context.z0(),
						null,
						null,
						a7.t_2(context, layoutCoords, pointInWindow, null, 12),
						3,
					)
				}
				Unit
			}

			4 -> {
				@Suppress("UNCHECKED_CAST")
				val emitted = p1 as (Any?) -> Any?
				val context = receiver as c0.a_2
				context.b.a(emitted)
				Unit
			}

			5 -> {
				val context = receiver as j6.h_2
				val lock = context.d
				// The lock covers only the copy of the values; the loop below runs without it.
				lock.lock()
				val snapshot: Iterable<Any?>
				try {
					snapshot = context.c.values.toList()
				} finally {
					lock.unlock()
				}

				// Any registered entry ends in a NullPointerException.
				for (entry in snapshot) {
					entry as j6.n_2
					throw NullPointerException()
				}
				Unit
			}

			6 -> {
				@Suppress("UNCHECKED_CAST")
				val completion = p1 as hc.c_2<Any?>
				val context = receiver as ZenverenApp
				// Requests the messaging token only when the availability check passes.
				if (w8.d_2.c.b(context, w8.e_2.a) == 0) {
					val fcm =
						synchronized(FirebaseMessaging::class.java) {
							FirebaseMessaging.getInstance(aa.g_2.b())
						}
					val tokenSource = q9.h_2()
					// The token is fetched on fcm.f; completion is tied to the task through
					// v1.c_2.O.
					fcm.f.execute(m4.o_2(9, fcm, tokenSource))
					val tokenTask = tokenSource.a
					v1.c_2.O(tokenTask, completion)
				} else {
					null
				}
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

			12 -> {
				val focused = p1 as Boolean
				val context = receiver as o.g_2
				val tracker = context.I
				if (focused) {
					context.T0()
				} else {
					if (context.v != null) {
						val values = tracker.c
						val metadata = tracker.a
						// Each metadata Long holds eight one-byte slot states; slot n of group g
						// is entry g * 8 + n.
						val lastGroup = metadata.size - 2
						if (lastGroup >= 0) {
							var group = 0
							// Visit every occupied slot of the map.
							while (true) {
								var slots = metadata[group]
								// Groups that pass this mask test are skipped without reading
								// their slots.
								if (((slots.inv() shl 7) and slots and -9187201950435737472L) !=
									-9187201950435737472L
								) {
									// 8 slots for every group but the last, which gets 7: e.g.
									// lastGroup 2 and group 2 gives 8 - 1.
									val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
									for (slot in 0 until slotCount) {
										// A byte below 128 marks an occupied slot.
										if ((slots and 0xffL) < 128L) {
											val key = values[(group shl 3) + slot] as r.k_2
											cd.y_2.w(
												context.z0(),
												null,
												null,
												o.e_2(context, key, null, 0),
												3,
											)
										}
										slots = slots shr 8
									}
									if (slotCount != 8) {
										break
									}
								}
								if (group == lastGroup) {
									break
								}
								group++
							}
						}
					}
					// tracker.a() runs on every unfocus, even when context.v is null.
					tracker.a()
					context.U0()
				}
				Unit
			}

			13 -> {
				val sink = p1 as VideoSink
				val context = receiver as app.call.WebRtcCall
				context.attachSink(sink)
				Unit
			}

			14 -> {
				val sink = p1 as VideoSink
				val context = receiver as app.call.WebRtcCall
				context.detachSink(sink)
				Unit
			}

			15 -> {
				val sink = p1 as VideoSink
				val context = receiver as app.call.WebRtcCall
				context.detachSink(sink)
				Unit
			}

			16 -> {
				val sink = p1 as VideoSink
				val context = receiver as app.call.WebRtcCall
				context.attachSink(sink)
				Unit
			}

			17 -> {
				val sink = p1 as VideoSink
				val context = receiver as call.TrackSinkManager
				synchronized(context.sinkLock) {
					// The sink leaves the track only if it was registered, all under sinkLock.
					if (context.sinks.remove(sink)) {
						context.videoTrack?.removeSink(sink)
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

			19 -> {
				val enabled = p1 as Boolean
				val context = receiver as ZenverenApp
				// Mode 0 is private. apply writes asynchronously, and the in-memory state is
				// updated right after.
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
