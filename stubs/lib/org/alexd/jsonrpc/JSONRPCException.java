// Stand-in for org.alexd.jsonrpc's JSONRPCException (not served on Maven Central): a failed JSON-RPC call.
package org.alexd.jsonrpc;

public class JSONRPCException extends Exception {

    public JSONRPCException(String message) {
        super(message);
    }

    public JSONRPCException(String message, Throwable cause) {
        super(message, cause);
    }
}
