/*
 * Runs a desktop window that hosts PageContainer the way a sheet host would. It provides its own
 * remembered gesture state through LocalSheetGestures, and the header prints that state so the
 * value the page writes is visible.
 */
package com.valralia.example

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.singleWindowApplication
import com.valralia.core.architecture.PageContainer
import com.valralia.core.theme.LocalSheetGestures

/**
 * 示例：在窗口中承载页面，并作为 Sheet 宿主显示手势状态
 */
fun main() = singleWindowApplication(title = "PageContainer") {
    // Remembered so the state survives recomposition; because sheetGesturesEnabled is false, the
    // page is expected to write false here.
    val sheetGestures = remember { mutableStateOf(true) }
    var isLoading by remember { mutableStateOf(false) }
    var text by remember { mutableStateOf("") }
    CompositionLocalProvider(LocalSheetGestures provides sheetGestures) {
        // The footer button toggles isLoading to show and hide the loading overlay over the
        // gradient.
        PageContainer(
            brush = Brush.verticalGradient(listOf(Color.White, Color.Cyan)),
            isLoading = isLoading,
            sheetGesturesEnabled = false,
            header = { Text("Sheet gestures: ${sheetGestures.value}") },
            content = { TextField(text, { text = it }) },
            footer = { Button({ isLoading = !isLoading }) { Text("Loading") } },
        )
    }
}
