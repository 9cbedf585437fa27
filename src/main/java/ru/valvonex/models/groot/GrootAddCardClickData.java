/*
 * Builds an add_card_click event for one product through the payment base. payment_method is then
 * fixed to card, replacing any earlier entry under that key.
 */
package ru.valvonex.models.groot;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.payment.BasePaymentGrootData;

public final class GrootAddCardClickData extends BasePaymentGrootData {
	public GrootAddCardClickData(GrootContentContext context, IPurchaseItem product, Map<String, Object> params) {
		super("add_card_click", params, context, product);
		putPropsParam("payment_method", "card");
	}
}
