package base

import uz.myid.android.sdk.capture.MyIdException

/** A request error, or its translation into a [MyIdException]. */
class ErrorResult(val exception: MyIdException) : BaseComponent()
