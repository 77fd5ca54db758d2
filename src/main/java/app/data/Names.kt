package app.data

/** A task run once after a delay (CallRecoveryTask kind 3). */
typealias DelayedTask = Runnable
