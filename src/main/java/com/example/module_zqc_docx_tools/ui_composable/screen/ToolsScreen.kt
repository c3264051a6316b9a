/*
 * Draws the tools page as a title over a two-by-two grid of coloured tiles. Each tile is an Entry
 * whose tap calls the lambda passed in for it. The screen keeps no state and navigates nowhere
 * itself.
 */
package com.example.module_zqc_docx_tools.ui_composable.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The tools page: four entries, each calling its lambda when tapped. */
@Composable
fun ToolsScreen(
    takePhotoActivity: () -> Unit,
    pdfActivity: () -> Unit,
    modelActivity: () -> Unit,
    templateActivity: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F6FA)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("工具", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color(0xFF222222))
        // Modifier.weight exists only in a RowScope, so it is built here and handed to Entry. With
        // equal weights of 1, the two tiles split the row's width, less the 12 dp gap, evenly.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Entry("拍照识字", Color(0xFF3F51B5), Modifier.weight(1f), takePhotoActivity)
            Entry("PDF", Color(0xFFE53935), Modifier.weight(1f), pdfActivity)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Entry("简历模板", Color(0xFF00897B), Modifier.weight(1f), modelActivity)
            Entry("文档模板", Color(0xFFF57C00), Modifier.weight(1f), templateActivity)
        }
    }
}

@Composable
private fun Entry(label: String, color: Color, modifier: Modifier, onClick: () -> Unit) {
    // The passed modifier comes first, so the weight from the row is kept. fillMaxWidth then fills
    // that share, and clickable covers the whole 96 dp rounded tile.
    Box(
        modifier = modifier.fillMaxWidth().height(96.dp)
            .background(color, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
