package nearby

import android.content.Context

/** Preferensi fitur sekitar. Pemanggilnya hanya membuatnya; belum ada anggota yang dibaca. */
class NearbyPrefs(context: Context)
