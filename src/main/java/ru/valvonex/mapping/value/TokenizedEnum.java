/*
 * Implemented by enums that carry a string token and name a default constant.
 */
package ru.valvonex.mapping.value;

public interface TokenizedEnum<E extends Enum<E>> {
	String getToken();
	E getDefault();
}
