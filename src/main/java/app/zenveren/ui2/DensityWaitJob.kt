package app.zenveren.ui2

/** Runs [DensityLatch.awaitAndReset] on the given latch. */
class DensityWaitJob(private val this_: DensityLatch) {
    suspend fun run() {
        // The flags are reset only after the signal has been taken.
        this_.awaitAndReset()
    }
}
