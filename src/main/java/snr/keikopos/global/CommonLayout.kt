package snr.keikopos.global

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Scales its content to the window: a 1280 x 800 dp window draws at scale 1, smaller or larger
 * windows scale every dp and sp by the same factor, kept between 0.75 and 1.5.
 */
@Composable
fun ResponsiveScaleBox(content: @Composable () -> Unit) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val scale = minOf(maxWidth / 1280.dp, maxHeight / 800.dp).coerceIn(0.75f, 1.5f)
        val density = LocalDensity.current
        CompositionLocalProvider(LocalDensity provides Density(density.density * scale, density.fontScale)) {
            content()
        }
    }
}

@Composable
fun CommonGradientBackground(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0xFFE3F2FD), Color.White)))) {
        content()
    }
}

/**
 * Shows [message] in its level's colour and calls [onShown] three seconds later, so the state
 * that holds the message can clear it.
 */
@Composable
fun ToastMessage(message: String, level: ToastLevel, onShown: () -> Unit) {
    LaunchedEffect(message) {
        delay(3000)
        onShown()
    }
    Surface(color = level.color, shape = RoundedCornerShape(8.dp)) {
        Text(message, color = Color.White, modifier = Modifier.padding(12.dp))
    }
}

/** The title of a full screen with its close button. */
@Composable
fun ScreenHeader(title: String, onClose: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(title, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
        OutlinedButton(onClick = onClose) { Text("Tutup") }
    }
}
