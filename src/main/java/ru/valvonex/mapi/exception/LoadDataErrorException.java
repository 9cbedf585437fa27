/*
 * Unchecked exception with no fields, message or constructors of its own beyond the implicit
 * default.
 */
package ru.valvonex.mapi.exception;

public class LoadDataErrorException extends RuntimeException {
}
