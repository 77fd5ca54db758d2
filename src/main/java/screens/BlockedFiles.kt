package screens

/** Berkas aplikasi (APK dan sejenisnya) yang tidak dibuka dari obrolan. */
fun isBlockedFile(mimeType: String, fileName: String): Boolean =
    mimeType == "application/vnd.android.package-archive" ||
        fileName.substringAfterLast('.', "").lowercase() in setOf("apk", "apks", "xapk", "apkm", "aab")
