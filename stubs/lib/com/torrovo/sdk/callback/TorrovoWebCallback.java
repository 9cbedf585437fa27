// Stand-in for the Torrovo payment SDK's TorrovoWebCallback (not served by any registry): the answer of a web sale.
package com.torrovo.sdk.callback;

import retrofit2.Callback;

public interface TorrovoWebCallback extends Callback<String> {
}
