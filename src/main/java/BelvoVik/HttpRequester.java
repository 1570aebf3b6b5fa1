package BelvoVik;

/** Runs buffered calls; getResponse() is the body of the last call, the error body after a failure. */
class HttpRequester {
    private HttpCall last;

    String get(HttpCall call) throws DriverException {
        return send(call, "GET");
    }

    String post(HttpCall call) throws DriverException {
        return send(call, "POST");
    }

    String send(HttpCall call, String method) throws DriverException {
        last = call;
        return call.exec(method);
    }

    String getResponse() {
        return last == null ? null : last.response;
    }
}
