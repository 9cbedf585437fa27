// Stand-in for the Torrovo payment SDK's TorrovoSaleResponse (not served by any registry): a response model, named by its services only.
package com.torrovo.sdk.model.response.sale;

public class TorrovoSaleResponse {
}
