package advice

import androidx.annotation.DrawableRes

/** Тексты и значки панели советов; пустая строка скрывает строку панели. */
data class AdviceContent(
    val title: String,
    val first: String = "",
    val second: String = "",
    val third: String = "",
    @DrawableRes val firstIcon: Int = 0,
    @DrawableRes val secondIcon: Int = 0,
    @DrawableRes val thirdIcon: Int = 0
)
