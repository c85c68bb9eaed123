package snr.keikopos.global

import androidx.compose.ui.graphics.Color

/**
 * Severity of a toast; [color] is the background it is shown on, dark enough for white text.
 */
enum class ToastLevel(val color: Color) {
    Success(Color(0xFF2E7D32)),
    Danger(Color(0xFFC62828))
}
