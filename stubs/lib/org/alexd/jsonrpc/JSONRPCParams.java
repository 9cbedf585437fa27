// Stand-in for org.alexd.jsonrpc's JSONRPCParams (not served on Maven Central): the protocol versions.
package org.alexd.jsonrpc;

public class JSONRPCParams {

    public enum Versions {
        /**
         * The library also has VERSION_1, for JSON-RPC 1.0, which is absent here.
         */
        VERSION_2
    }
}
