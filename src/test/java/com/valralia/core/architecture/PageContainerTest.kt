/*
 * Checks PageContainer's layout, painting, loading overlay, sheet-gesture reporting and focus
 * clearing. Each test composes it in a fixed 200×400dp box with a tagged header, a text-field
 * content and a tap-consuming footer. The brush and loading flags live in snapshot state fields,
 * so a test can change them after showPage and the existing content recomposes. Bounds and pixel
 * then read the result back through the compose rule.
 */
package com.valralia.core.architecture

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.*
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import com.valralia.core.theme.LocalSheetGestures
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class PageContainerTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Held as state rather than passed once, so setting it to null repaints the page without
     * calling setContent again.
     */
    private var brush by mutableStateOf<SolidColor?>(SolidColor(Color.White))
    private var isLoading by mutableStateOf(false)

    private fun box(tag: String, height: Int) = Modifier.size(100.dp, height.dp).testTag(tag)

    private fun bounds(tag: String) = rule.onNodeWithTag(tag).getUnclippedBoundsInRoot()

    /**
     * Samples a pixel near the top-left corner, where the header box draws nothing, so it shows
     * only the page background and any scrim over it.
     */
    private fun pixel() = rule.onRoot().captureToImage().toPixelMap()[2, 2]

    /**
     * The footer's pointerInput consumes taps, which the focus test relies on to tell a handled
     * tap from blank space.
     */
    private fun showPage(fill: Boolean = true) = rule.setContent {
        Box(Modifier.size(200.dp, 400.dp)) {
            PageContainer(
                modifier = Modifier.testTag("page"),
                brush = brush,
                fill = fill,
                isLoading = isLoading,
                header = { Box(box("header", 10)) },
                content = { BasicTextField("", {}, box("content", 50)) },
                footer = { Box(box("footer", 20).pointerInput(Unit) { detectTapGestures {} }) },
            )
        }
    }

    @Test
    fun fillPageHasHeaderOnTopAndFooterAtTheBottom() {
        showPage()
        // Content starts under the 10dp header, and the footer sits at 400 - 20 = 380dp, flush
        // with the bottom of the box.
        assertEquals(10.dp, bounds("content").top)
        assertEquals(380.dp, bounds("footer").top)
    }

    @Test
    fun compactPageKeepsFooterUnderShortContent() {
        showPage(fill = false)
        // Without fill, the footer follows the content directly: 10 + 50 = 60dp.
        assertEquals(60.dp, bounds("footer").top)
        assertEquals(92.dp, bounds("page").bottom)
    }

    @Test
    fun brushPaintsThePageAndNullPaintsNothing() {
        showPage()
        assertEquals(Color.White, pixel())
        brush = null
        assertEquals(0f, pixel().alpha)
    }

    @Test
    fun loadingShowsACentredIndicatorOverAScrim() {
        showPage()
        val indicator = rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate))
        indicator.assertDoesNotExist()
        isLoading = true
        // The indicator is expected to be centred in the 200×400dp box. With Material's 40dp
        // default size, that gives (200 - 40) / 2 = 80 and (400 - 40) / 2 = 180.
        indicator.assertLeftPositionInRootIsEqualTo(80.dp).assertTopPositionInRootIsEqualTo(180.dp)
        // Over the white background, the scrim is expected to leave the red channel at half
        // strength.
        assertEquals(0.5f, pixel().red, 0.01f)
    }

    @Test
    fun sheetGesturesFollowTheParameterAndResetWhenThePageLeaves() {
        val sheetGestures = mutableStateOf(true)
        var shown by mutableStateOf(true)
        var enabled by mutableStateOf(false)
        rule.setContent {
            CompositionLocalProvider(LocalSheetGestures provides sheetGestures) {
                if (shown) PageContainer(sheetGesturesEnabled = enabled, content = {})
            }
        }
        // runOnIdle reads the value after PageContainer's effects have run; with
        // sheetGesturesEnabled false, the page must have written false into the host's state.
        rule.runOnIdle { assertEquals(false, sheetGestures.value) }
        enabled = true
        rule.runOnIdle { assertEquals(true, sheetGestures.value) }
        enabled = false
        rule.runOnIdle { assertEquals(false, sheetGestures.value) }
        shown = false
        // Removing the page must put the host's state back to true, the default it held before the
        // page appeared.
        rule.runOnIdle { assertEquals(true, sheetGestures.value) }
    }

    @Test
    fun tapOnBlankSpaceClearsFocusButATapAChildConsumesDoesNot() {
        showPage()
        val field = rule.onNodeWithTag("content")
        field.performClick().assertIsFocused()
        // The footer's detectTapGestures consumes this tap, so the field keeps focus.
        rule.onNodeWithTag("footer").performClick()
        field.assertIsFocused()
        // A tap on the page away from its children is expected to clear focus.
        rule.onNodeWithTag("page").performTouchInput { click(Offset(150f, 200f)) }
        field.assertIsNotFocused()
    }
}
