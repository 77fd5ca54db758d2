package app.zenveren.actions

/** Mengambil foto dengan kamera (menu lampiran): CameraPermissionTask jenis 1. */
typealias MediaPickAction = app.zenveren.ui.CameraPermissionTask
