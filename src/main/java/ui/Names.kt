package ui

import android.content.Context
import app.zenveren.ui3.MediaFileHelper
import app.zenveren.ui3.showToast as toast

typealias ItemKeySelector = app.zenveren.ui3.ItemKeySelector

fun errorMessage(e: Throwable): String = MediaFileHelper.errorMessage(e)

fun showToast(context: Context, text: String) = context.toast(text)

typealias StatusEvent = androidx.lifecycle.Lifecycle.Event
