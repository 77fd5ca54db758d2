package app.zenveren.pairing

/** Bentuk yang diterima dari peramban. */
object WebPatterns {
    /** Id unggahan pilihan peramban: 1..64 huruf, angka, '-' atau '_'. */
    val uploadId = Regex("^[A-Za-z0-9_-]{1,64}$")

    /** Jenis MIME `tipe/subtipe` dalam huruf kecil, paling panjang 100 karakter. */
    val mime = Regex("^(?=.{3,100}$)[a-z0-9][a-z0-9!#$&^_.+-]*/[a-z0-9][a-z0-9!#$&^_.+-]*$")
}
