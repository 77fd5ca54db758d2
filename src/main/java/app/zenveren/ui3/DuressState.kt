package app.zenveren.ui3

/** Dialog atau layar PIN kunci aplikasi yang sedang dibuka. */
enum class DuressState {
    /** PIN darurat dimasukkan di layar kunci. */
    DURESS,
    ENABLE,
    DISABLE,
    /** Membuat PIN kunci. */
    SETUP,
    /** Mematikan kunci dengan PIN saat ini. */
    CHANGE,
    /** Membuat PIN darurat. */
    SET_DURESS,
}
