package app.actions

import app.actions.f3_2
import app.actions.y1_2
import android.app.RemoteAction
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.call.AudioRecordErrorListener
import calls.RtcSession
import java.util.concurrent.Callable
import kotlin.Pair
import network.HttpClientHolder
import org.signal.libsignal.zkgroup.donation.DonationPermitRequest
import org.signal.libsignal.zkgroup.donation.DonationPermitResponse
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.PeerConnectionFactory
import org.webrtc.audio.JavaAudioDeviceModule

/**
 * Each kind selects one action on target, so target must have the type that kind casts to or the
 * cast throws ClassCastException.
 */
class TaskDispatcher constructor(val target: Any?, val kind: kotlin.Int) : () -> Any? {
  override fun invoke(): Any? {
    return when (kind) {
      // ":memory:" is SQLite's name for a private in-memory database that is discarded when
      // closed.
      28 -> (target as j7.l_2).open(":memory:")
      27 -> (target as k0.s_2).let {
        // Kinds 27 and 26 clear a field, pass the object through the same three calls in order,
        // then return true.
        it.D = null
        d2.g_2.n(it)
        d2.g_2.m(it)
        d2.g_2.l(it)
        return true
      }
      26 -> (target as k0.p_2).let {
        it.J = null
        d2.g_2.n(it)
        d2.g_2.m(it)
        d2.g_2.l(it)
        return true
      }
      24 -> (target as Callable<*>).call()
      16 -> (target as RemoteAction).let { action ->
        val pendingIntent = action.actionIntent
        // From API 34 the intent goes through c.a_2.n; below that it is sent directly.
        if (Build.VERSION.SDK_INT >= 34) {
          c.a_2.n(pendingIntent)
        } else {
          pendingIntent.send()
        }
        return@let Unit
      }
      15 -> (target as h0.b_2).let {
        it.close()
        return@let Unit
      }
      12 -> (target as e6.e_2).let {
        val impl = it.m
        // The entry's state is only reachable between its creation and its destruction; either
        // violation throws IllegalStateException.
        if (!impl.i) {
          throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
        }
        if (impl.j.d == androidx.lifecycle.p_2.DESTROYED) {
          throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
        }
        val provider = ma.e_2.o(impl.a, impl.m.value as androidx.lifecycle.x0_2, 4)
        val modelClass = h6.b_2::class
        val providerImpl = provider.a as j7.i_2
        // The key is built from the class's qualified name, so each class maps to one instance per
        // store. Local and anonymous classes have no qualified name and are rejected.
        val className = modelClass.qualifiedName
          ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return@let (providerImpl.c("androidx.lifecycle.ViewModelProvider.DefaultKey:" + className, modelClass) as h6.b_2).b
      }
      10 -> (target as RtcSession).let {
        val eglBaseContext = it.context
        // WebRTC requires initialize to run before a PeerConnectionFactory is built.
        PeerConnectionFactory.initialize(
          PeerConnectionFactory.InitializationOptions.builder(eglBaseContext)
            .setEnableInternalTracer(false)
            .createInitializationOptions()
        )
        return@let PeerConnectionFactory
          .builder()
          .setAudioDeviceModule(
            JavaAudioDeviceModule.builder(eglBaseContext)
              .setAudioRecordErrorCallback(AudioRecordErrorListener(it))
              .createAudioDeviceModule()
              .also { device ->
                it.audioModule = device
              }
          )
          .setVideoEncoderFactory(
            DefaultVideoEncoderFactory(
              it.getEglBase().eglBaseContext,
              true,
              true
            )
          )
          .setVideoDecoderFactory(
            DefaultVideoDecoderFactory(
              it.getEglBase()
                .eglBaseContext
            )
          )
          .createPeerConnectionFactory()
      }
      25 -> (target as a7.h0_2).d()
      20 -> e6.n_2(target as String)
      9 -> (target as c1.x_2).let {
        while (true) {
          // Flag c is read and set under lock g, so a nested call finds it set and does nothing.
          // The finally block clears it even if block throws. The outer loop repeats while c() is
          // true.
          synchronized(it.g) {
            if (!it.c) {
              it.c = true
              try {
                val all = it.f.f
                val size = it.f.h
                for (i in 0 until size) {
                  val item = all[i] as c1.w_2
                  val containers = item.g
                  val block = item.a
                  val names = containers.b
                  val masks = containers.a
                  // The last mask word is never scanned. With fewer than two words there are no
                  // groups, so block is not called.
                  val lastIndex = masks.size - 2
                  if (lastIndex >= 0) {
                    var index = 0
                    while (true) {
                      var bitMask = masks[index]
                      // skip groups whose slots are all empty or deleted
                      if (((bitMask.inv() shl 7) and bitMask and -9187201950435737472L) != -9187201950435737472L) {
                        // Gives 8 for every group before the last and 7 for the last. With
                        // lastIndex 2, groups 0 and 1 scan 8 bytes and group 2 scans 7.
                        val bitCount = 8 - ((index - lastIndex).inv() ushr 31)
                        var bitIdx = 0
                        while (bitIdx < bitCount) {
                          // A control byte below 128 marks a full slot; its name is at index * 8 +
                          // bitIdx.
                          if ((bitMask and 0xFFL) < 128L) {
                            block.invoke(names[(index shl 3) + bitIdx])
                          }
                          bitMask = bitMask shr 8
                          bitIdx++
                        }
                        if (bitCount != 8) break
                      }
                      if (index == lastIndex) break
                      index++
                    }
                  }
                  // Runs for every item after its names reach block, including when there were
                  // none.
                  containers.b()
                }
              } finally {
                it.c = false
              }
            }
          }
          if (!it.c()) break
        }
        Unit
      }
      18 -> DonationPermitRequest.a(target as DonationPermitRequest)
      8 -> (target as b7.s_2).let {
        val database = it.e
        val context = it.c
        val tag = e7.c_2.k
        if (Build.VERSION.SDK_INT >= 34) {
          // From API 34 all jobs are also cancelled through e7.a_2.b before the per-job cancel
          // below.
          e7.a_2.b(context).cancelAll()
        }
        val systemService = context.getSystemService("jobscheduler") as JobScheduler?
        val pendingJobs = e7.c_2.d(context, systemService)
        if (pendingJobs != null && !pendingJobs.isEmpty()) {
          val size = pendingJobs.size
          var index = 0
          while (index < size) {
            val job = pendingJobs.get(index)
            index++
            e7.c_2.b(systemService, (job as JobInfo).id)
          }
        }
        val workSpecDao = database.C()
        val db = workSpecDao.a
        db.b()
        val sharedStatement = workSpecDao.m
        val statement = sharedStatement.a()
        // r() runs even if the update throws, and the statement is always handed back through f().
        try {
          db.c()
          try {
            statement.executeUpdateDelete()
            db.v()
          } finally {
            db.r()
          }
        } finally {
          sharedStatement.f(statement)
        }
        // Runs only after the update has finished and the statement has been released.
        b7.j_2.b(it.d, database, it.g)
        Unit
      }
      21 -> (target as j0.j_2).let {
        val context = (it.g as View).context
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      }
      1 -> (target as q.y0_2).let {
        return@let f3_2(it, 0.0f)
      }
      2 -> (target as y1_2).d()
      7 -> (target as b7.p_2).let {
        k7.b_2.a(it)
        return@let Unit
      }
      11 -> (target as HttpClientHolder).let {
        val scopeRef = it.client as vd.v_2
        val builder = scopeRef.b()
        builder.a = d6.q0_2()
        builder.z = wd.b_2.b(
          20L,
          "interval"
        )
        vd.v_2(builder)
      }
      14 -> (target as h0.e_2).s0()
      0 -> (target as o2.g_2)
      17 -> (target as g0.g_2).let {
        return@let if (it.s_3) b7.u_2.t(it) else d0.c_2.b
      }
      23 -> (target as Runnable).run()
      3 -> (target as a3.k_2).let {
        val value = it.c()
        return@let a3.j_2(value)
      }
      5 -> (target as b1.b_2).let {
        val binding = it.f
        val lifecycleOwner =
          it.i ?: throw IllegalArgumentException("Value should be initialized")
        return@let binding.c(it, lifecycleOwner)
      }
      6 -> (target as b1.j_2).let {
        val flutterAssets = v1.c_2.R(*arrayOf<Pair<String, Any?>>())
        it.g.m(flutterAssets)
        // An empty result becomes null, so no entries is reported as absent.
        if (!flutterAssets.isEmpty) flutterAssets else null
      }
      4 -> (target as androidx.lifecycle.b1_2).let { owner ->
        androidx.lifecycle.p0_2.g(owner)
      }
      22 -> (target as j0.o_2).let {
        BaseInputConnection(it.a, false)
      }
      19 -> DonationPermitResponse.a(target as DonationPermitResponse)
      13 -> (target as Array<Any?>).let { elements ->
        kotlin.jvm.internal.k_2.i(elements)
      }
      else -> m.d_2.k((target as cd.v_2).f())
    }
  }
}
