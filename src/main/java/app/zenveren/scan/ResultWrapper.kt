package app.zenveren.scan

/** Hasil pemindai QR (zxing-android-embedded); contents null bila dibatalkan. */
typealias ResultWrapper = com.journeyapps.barcodescanner.ScanIntentResult
