package app.actions

import activityui.BackDispatcherLocal
import activityui.ResultRegistryLocal
import app.zenveren.ZenverenApp
import appcore.AppRegistry
import appcore.Config
import coroutines.DispatcherHolder
import flows.ValueHolder
import functions.Action
import indication.DefaultIndication
import indication.OverscrollConfig
import indication.ScrollPosition
import java.util.LinkedHashMap
import java.util.UUID
import lambdas.ValueLambda
import lifecycleui.LifecycleOwnerLocal
import material.Dimens
import material.Shapes
import models.RegisteredModel
import org.signal.libsignal.internal.NativeKt
import org.webrtc.EglBase
import platformui.ViewLocal
import platformui.WindowLocal
import random.DefaultRandom
import ripple.RippleLocal
import saveable.SaveableRegistryLocal
import saveable.SavedStateHolder
import scheduling.IoScheduler
import snapshots.StateObserver
import tasks.FactoryBuilder
import textfield.ContentLocal
import textfield.FieldDefaults
import textfield.VersionCounter
import unit.PackedValue

// Creates the value that belongs to the given kind; some kinds only touch a holder and yield null.
class ValueFactory(@JvmField val kind: Int) : Action {
    /**
     * Each call builds a new value for the constructing kinds; the kinds that only read a holder
     * force that holder's class to initialize and yield null.
     */
    override fun create(): Any? {
        when (kind) {
            0 -> {
                ThreadPolicy.backgroundExecutor
                return null
            }
            1 -> return PackedValue(0L)
            2 -> return PackedValue(0L)
            3 -> return SavedStateHolder(LinkedHashMap<Any?, Any?>())
            4 -> {
                SaveableRegistryLocal.local
                return null
            }
            5 -> {
                LifecycleOwnerLocal.local
                return null
            }
            // Each call creates a new EGL base, which the caller owns from then on.
            6 -> return EglBase.create()
            // A new random UUID string on every call, so two calls never share an id by
            // construction.
            7 -> return UUID.randomUUID().toString()
            8 -> {
                ResultRegistryLocal.local
                return null
            }
            9 -> {
                BackDispatcherLocal.local
                return null
            }
            10 -> {
                ViewLocal.local
                return null
            }
            11 -> {
                WindowLocal.local
                return null
            }
            // Range is 65536 to Int.MAX_VALUE: the largest draw, 2147418111, plus 65536 is
            // 2147483647, so the sum never overflows.
            12 -> return DefaultRandom.instance.impl().nextInt(2147418112) + 65536
            13 -> {
                RippleLocal.local
                return null
            }
            14 -> return androidx.lifecycle.s0_2()
            15 -> {
                val builder = FactoryBuilder(1)
                val initializer = ValueLambda(10)
                builder.addInitializer(RegisteredModel::class, initializer)
                // The built factory knows only RegisteredModel, created through ValueLambda(10).
                return builder.build()
            }
            16 -> return true
            17 -> {
                DispatcherHolder.defaultDispatcher
                return IoScheduler.instance
            }
            18 -> return VersionCounter(1L)
            19 -> {
                ContentLocal.local
                return null
            }
            20 -> return FieldDefaults.instance
            21 -> {
                val observer = StateObserver(ValueLambda(23))
                // The observer is started before it is returned, so callers receive a running
                // observer.
                observer.start()
                return observer
            }
            22 -> {
                ZenverenApp.startupFlag
                return AppRegistry()
            }
            23 -> {
                androidx.compose.foundation.c_2.a
                return DefaultIndication.instance
            }
            24 -> return OverscrollConfig()
            25 -> return ScrollPosition(0)
            26 -> return ValueHolder(Config.instance, 0)
            27 -> return NativeKt.a()
            else -> {
                Dimens.value
                return Shapes.instance
            }
        }
    }
}
