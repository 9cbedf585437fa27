// Stand-in for the Torrovo payment SDK's TorrovoCreditVoid (not served by any registry): a response model, named by its services only.
package com.torrovo.sdk.model.response.credit_void;

public class TorrovoCreditVoid {
}
