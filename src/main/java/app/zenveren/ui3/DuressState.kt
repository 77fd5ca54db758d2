package app.zenveren.ui3

/** Dialog atau layar PIN kunci aplikasi yang sedang dibuka. */
enum class DuressState {
    /** Membuat PIN darurat. */
    DURESS,
    ENABLE,
    DISABLE,
    /** Membuat PIN kunci. */
    SETUP,
    /** Mematikan kunci dengan PIN saat ini. */
    CHANGE,
}
