package mx.welrivex.stubs.backend;

/**
 * Part of the backend stand-in (see {@link BackendServer}): a refused request, answered with an
 * HTTP error status and the error body of the API family that was called.
 */
final class ApiException extends RuntimeException {

    final int status;
    final String code;

    ApiException(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
