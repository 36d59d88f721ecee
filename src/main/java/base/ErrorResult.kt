package base

import uz.myid.android.sdk.capture.MyIdException

/** Ошибка запроса или её перевод в [MyIdException]. */
class ErrorResult(val exception: MyIdException) : BaseComponent()
