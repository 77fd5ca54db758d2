package wc

// 0f..end
fun a_2(start: Float, end: Float): ClosedFloatingPointRange<Float> = start..end
