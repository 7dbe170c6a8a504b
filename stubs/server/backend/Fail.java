/*
 * Stand-in backend (see Server): a refused request, answered as the envelope {code, msg, data:null}
 * with HTTP status 200 (400 not logged in, 401 not real-name certified, 402 token invalid,
 * 403 no bank card, 500 any other refusal whose msg the app shows).
 */
package backend;

class Fail extends Exception {
    final int code;

    Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
