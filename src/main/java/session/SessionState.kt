package session

import android.content.Context

/** Keadaan sesi aplikasi. Pemanggilnya hanya membuatnya; belum ada anggota yang dibaca. */
class SessionState(context: Context)
