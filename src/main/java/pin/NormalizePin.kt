package pin

import app.zenveren.net.KontakUtils

/** PIN akun: 8 karakter 0-9 dan A-Z; pemisah dibuang, huruf kecil dibesarkan; null bila bukan PIN. */
fun normalizePin(raw: String): String? = KontakUtils.normalizeKontakCode(raw)
