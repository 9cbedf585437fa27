/*
 * Declares BinaryReport, a final BaseReport subclass adding no fields or methods.
 */
package ru.valvonex.models.report;

public final class BinaryReport extends BaseReport {
}
