/*
 * Lays out a page as a column holding an optional header, a weighted content box and a footer box,
 * with an optional brush background and, when fill is set, padding for the safe-drawing insets.
 * While the page is shown, it writes its sheet-gesture flag into the shared value from
 * LocalSheetGestures, and it sets that value back to true when it leaves composition. A tap on the
 * column clears focus, and a loading view is emitted after the column when isLoading is true.
 */
package com.valralia.core.architecture

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import com.valralia.core.theme.LocalSheetGestures
import com.valralia.designsystem.progress.AppLoadingView

/**
 * 页面容器组合组件（Compose），承载页头 / 主内容 / 页尾。
 *
 * @param modifier 作用于容器的外部修饰符
 * @param brush 背景画刷，为 null 时不绘制背景
 * @param fill 为 true 时填满高度并吸收安全区，否则仅留底部内边距
 * @param isLoading 为 true 时在内容上方叠加加载遮罩
 * @param sheetGesturesEnabled 页面显示期间是否启用 Sheet 手势
 * @param header 页面头部插槽
 * @param content 内容区插槽
 * @param footer 页面尾部插槽
 */
@Composable
fun PageContainer(
    modifier: Modifier = Modifier,
    brush: Brush? = null,
    fill: Boolean = true,
    isLoading: Boolean = false,
    sheetGesturesEnabled: Boolean = true,
    header: (@Composable () -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
    footer: (@Composable BoxScope.() -> Unit)? = null
) {
    val sheetGestures = LocalSheetGestures.current

    // Keyed on the flag, so the effect reruns and rewrites the shared value every time
    // sheetGesturesEnabled changes.
    LaunchedEffect(sheetGesturesEnabled) {
        sheetGestures.value = sheetGesturesEnabled
    }

    // Keyed on Unit, so onDispose runs once, when the container leaves composition, and not on
    // each change of the flag.
    DisposableEffect(Unit) {
        onDispose {
            // 离开页面时恢复 Sheet 手势
            sheetGestures.value = true
        }
    }

    // brush 为 null 时不绘制背景
    val backgroundModifier = if (brush != null) modifier.background(brush) else modifier
    // With fill, the column takes the full height and is padded by the safe-drawing insets;
    // otherwise it handles no insets and only gets 12 dp of bottom padding.
    val paddedModifier = if (fill) {
        backgroundModifier
            .fillMaxHeight()
            .windowInsetsPadding(WindowInsets.safeDrawing)
    } else {
        backgroundModifier.padding(bottom = 12.dp)
    }

    val focusManager = LocalFocusManager.current

    Column(
        modifier = paddedModifier
            .fillMaxWidth()
            // 点击空白处清除焦点
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { focusManager.clearFocus() }
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        header?.invoke()
        // With weight(1f, true), content takes all the height left after the header and footer;
        // with false, it takes at most that height and may be shorter.
        Box(
            modifier = Modifier.weight(1f, fill),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The footer Box is emitted even when footer is null; with no children it measures to
            // zero height.
            footer?.invoke(this)
        }
    }
    // The loading view is a sibling of the Column in the caller's layout, filling its maximum size
    // over a half-transparent black background.
    if (isLoading) {
        AppLoadingView(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
        )
    }
}
