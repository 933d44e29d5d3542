package com.valralia.core.theme

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf

/**
 * Sheet 手势开关：页面写入 value，Sheet 宿主提供自己的状态并读取；默认状态为 true
 */
val LocalSheetGestures = compositionLocalOf<MutableState<Boolean>> { mutableStateOf(true) }
