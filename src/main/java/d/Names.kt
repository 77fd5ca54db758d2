package d

typealias g_2<I> = androidx.activity.result.ActivityResultLauncher<I>
