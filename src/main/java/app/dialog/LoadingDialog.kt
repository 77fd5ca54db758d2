package app.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** Dialog tunggu: hanya lingkaran progres, tidak bisa ditutup pengguna. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
