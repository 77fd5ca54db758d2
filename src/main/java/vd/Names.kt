package vd

typealias v_2 = okhttp3.OkHttpClient
