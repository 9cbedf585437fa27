// Stand-in for the Torrovo payment SDK's TorrovoTransactionStatus (not served by any registry): a response model, named by its services only.
package com.torrovo.sdk.model.response.transaction;

public class TorrovoTransactionStatus {
}
