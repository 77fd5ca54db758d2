/*
 * Short names for FontWeight values, and Font entries drawn from one variable font resource at a
 * chosen weight and variation settings.
 */
package s2

import androidx.compose.ui.text.font.FontWeight

typealias r_2 = FontWeight

/**
 * g and j both give weight 400, since Normal is W400; m is W700 and l_3 is W600.
 */
val FontWeight.Companion.g: FontWeight get() = W400
val FontWeight.Companion.h: FontWeight get() = W500
val FontWeight.Companion.j: FontWeight get() = Normal
val FontWeight.Companion.m: FontWeight get() = Bold
val FontWeight.Companion.l_3: FontWeight get() = SemiBold

// Font(resId, weight, style, variationSettings) of the app's variable font file, res/font/montserrat.ttf.
@OptIn(androidx.compose.ui.text.ExperimentalTextApi::class)
fun y_2(weight: FontWeight, variationSettings: androidx.compose.ui.text.font.FontVariation.Settings): androidx.compose.ui.text.font.Font =
    androidx.compose.ui.text.font.Font(app.zenveren.R.font.montserrat, weight, androidx.compose.ui.text.font.FontStyle.Normal, variationSettings = variationSettings)
