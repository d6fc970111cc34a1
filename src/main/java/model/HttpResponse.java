/*
 * Holds one parsed body of type T; body() returns it as given, possibly null.
 */
package model;

/** The answer of a request, parsed; null after a failure. */
public final class HttpResponse<T> {
    private final T body;

    public HttpResponse(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
