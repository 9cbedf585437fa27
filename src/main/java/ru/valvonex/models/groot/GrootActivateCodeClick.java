/*
 * Builds an activatecode_click event from caller params, content context and the offered purchase
 * items, all passed unchanged to the payment base class.
 */
package ru.valvonex.models.groot;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.payment.BasePaymentGrootData;

public final class GrootActivateCodeClick extends BasePaymentGrootData {
	public GrootActivateCodeClick(IPurchaseItem[] products, Map<String, Object> params, GrootContentContext context) {
		super("activatecode_click", params, context, products);
	}
}
