package e6

/** Aksi navigasi layar: jenis 5 membuka grup baru, jenis lain kembali ke layar sebelumnya. */
class g_2(private val navHost: v_2, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 5) navHost.navigate("newgroup") else navHost.popBackStack()
    }
}
