package app.zenveren.installer

import java.io.IOException

/** Berkas pembaruan melebihi batas 200 MiB; tidak dicoba ulang. */
class SizeLimitExceededException : IOException("berkas pembaruan melebihi batas ukuran")
