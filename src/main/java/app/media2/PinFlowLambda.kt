/*
 * Runs one of three suspend animation jobs, picked by the private variant code that each public
 * constructor fixes. Variant 0 either seeks an AnimationHost or snaps it to a chat entry. Variant
 * 1 steps an AnimationTransition once per frame until its scope stops. Variant 2 animates a
 * holder's value to the threshold.
 */
package app.media2

import app.call2.AnimatableValue
import app.call2.AnimationHost
import app.call2.AnimationTransition
import app.call2.FrameStep
import app.call2.MotionScale
import app.call2.MotionSpec
import app.call2.MutexSupport
import app.call2.SnapToAction
import app.chat.ChatRoomId
import app.holders.AnimatableHolder
import app.runtime.RuntimeSupport
import app.tasks.TaskScope
import app.tasks.TaskScopes
import kotlin.coroutines.coroutineContext

/**
 * Suspend blocks that seek or snap an [AnimationHost], drive an [AnimationTransition] frame by frame,
 * or animate an [AnimatableHolder] to a target value.
 */
class PinFlowLambda private constructor(
    private val variant: Int,
    private val threshold: Float,
    private val host: Any?,
    private val extra: Any?,
) : suspend (TaskScope) -> Unit {

    /**
     * Variant 0: threshold chooses the action, positive to seek and zero to snap to roomId; a
     * negative threshold makes invoke do nothing.
     */
    constructor(threshold: Float, host: AnimationHost, roomId: ChatRoomId) : this(0, threshold, host, roomId)

    /**
     * Variant 1 needs only the transition, which is stored in extra; threshold and host go unused.
     */
    constructor(transition: AnimationTransition) : this(1, 0.0f, null, transition)

    constructor(holder: AnimatableHolder, threshold: Float, spec: MotionSpec) : this(2, threshold, holder, spec)

    override suspend fun invoke(scope: TaskScope) {
        when (variant) {
            0 -> {
                val animationHost = host as AnimationHost
                if (threshold > 0.0f) {
                    // Seeking keeps the host's current target state, so a threshold of 0.4 seeks
                    // to 0.4 with the target unchanged.
                    animationHost.seekTo(threshold, animationHost.targetState.value)
                }
                if (threshold == 0.0f) {
                    val roomId = extra as ChatRoomId
                    val transition = animationHost.transition
                    // Snap only when a transition exists and it has not already settled on the entry.
                    if (transition != null &&
                        !(animationHost.currentState.value == roomId && animationHost.targetState.value == roomId)
                    ) {
                        // The snap goes through the host's mutex, so it cannot interleave with
                        // other mutations guarded by that same mutex.
                        MutexSupport.mutate(animationHost.mutex, SnapToAction(animationHost, roomId, transition, null))
                    }
                }
            }
            1 -> {
                // The duration scale is read once before the loop, so a later change to it does
                // not reach the frames of this run.
                val scale = MotionScale.durationScale(scope.context)
                // Advance the transition once per frame while the scope is active.
                while (TaskScopes.isActive(scope)) {
                    // A new FrameStep is built for every frame, with the same transition and scale
                    // each time.
                    val step = FrameStep(extra as AnimationTransition, scale)
                    RuntimeSupport.frameClock(coroutineContext).withFrame(step)
                }
            }
            else -> {
                val animatable = (host as AnimatableHolder).animatable as AnimatableValue
                animatable.animateTo(threshold, extra as MotionSpec)
            }
        }
    }
}
