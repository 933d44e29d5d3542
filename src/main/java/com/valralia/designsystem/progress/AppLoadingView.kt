/*
 * Shows an indeterminate Material circular progress indicator centred in whatever area the
 * caller's modifier gives; with the default Modifier the box just wraps the indicator.
 */
package com.valralia.designsystem.progress

import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * 加载视图：在 modifier 决定的区域内居中显示不确定进度指示器
 */
@Composable
fun AppLoadingView(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
