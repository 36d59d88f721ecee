package advice

import androidx.annotation.DrawableRes

/** Texts and icons of the advice panel; an empty string hides that row of the panel. */
data class AdviceContent(
    val title: String,
    val first: String = "",
    val second: String = "",
    val third: String = "",
    @DrawableRes val firstIcon: Int = 0,
    @DrawableRes val secondIcon: Int = 0,
    @DrawableRes val thirdIcon: Int = 0
)
