// Stand-in for the Torrovo payment SDK's TorrovoBaseResponse (not served by any registry): a response model, named by its services only.
package com.torrovo.sdk.model.response.base;

public class TorrovoBaseResponse<T> {
}
