package base

import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode

/** Успешный ответ сервера: код, заголовки и разобранное тело. */
class SuccessResult(val response: Response) : BaseComponent() {
    class Response(val status: HttpStatusCode, val headers: Headers, val body: Any?)
}
