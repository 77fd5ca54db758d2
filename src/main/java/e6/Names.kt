package e6

typealias v_2 = androidx.navigation.NavHostController

typealias e_2 = androidx.navigation.NavBackStackEntry

// entry.m.a(): the entry's arguments (R8 reached them through the entry's inner impl).
val e_2.m: e_2 get() = this
fun e_2.a(): android.os.Bundle? = arguments
