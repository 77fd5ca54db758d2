package app.zenveren.installer

/**
 * Keadaan unduh dan pasang pembaruan: dibaca layar Pengaturan dan notifikasi kemajuan (id 31).
 * Status gagal ada di [Failed].
 */
sealed interface UpdateState {
    data object Idle : UpdateState

    /** [fraction] 0..1, atau null selama ukuran berkas belum diketahui. */
    data class Downloading(val fraction: Float?) : UpdateState {
        val progress: Float? get() = fraction
    }

    /** Berkas sudah diunduh dan diserahkan ke sesi PackageInstaller. */
    data object Downloaded : UpdateState

    /** Izin "Instal aplikasi tidak dikenal" belum diberikan. */
    data object PermissionRequired : UpdateState

    companion object {
        fun Progress(fraction: Float?): Downloading = Downloading(fraction)

        fun Failed(message: String): app.zenveren.installer.Failed = app.zenveren.installer.Failed(message)
    }
}

typealias DownloadIdle = UpdateState.Idle
typealias ProgressState = UpdateState.Downloading
typealias SuccessState = UpdateState.Downloaded
typealias PermissionDeniedState = UpdateState.PermissionRequired
typealias FailedState = Failed
