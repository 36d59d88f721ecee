package base

import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode

/** A successful server answer: code, headers and the parsed body. */
class SuccessResult(val response: Response) : BaseComponent() {
    class Response(val status: HttpStatusCode, val headers: Headers, val body: Any?)
}
