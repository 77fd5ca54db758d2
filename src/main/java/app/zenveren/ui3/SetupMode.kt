package app.zenveren.ui3

/** Pilihan di layar sambutan: memulihkan akun yang ada atau membuat akun baru. */
enum class SetupMode { RECOVER, CREATE }
