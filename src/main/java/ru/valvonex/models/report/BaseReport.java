/*
 * Holds the fields shared by every user report: identity, contact details, text, log and three
 * status flags. Both hook methods default to false here, so each subclass decides whether a log
 * must be built and whether the report is sent.
 */
package ru.valvonex.models.report;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class BaseReport extends BaseValue {
    @Value
    public String uid;
    @Value
    public int appVersion;
    @Value
    public String name;
    @Value
    public String email;
    @Value
    public String subject;
    @Value
    public String body;
    @Value
    public String appLog;
    /**
     * The three flags are volatile, so a write on one thread is seen by reads on another without
     * locking.
     */
    @Value
    public volatile boolean waitForApprove = false;
    @Value
    public volatile boolean isCancelled = false;
    @Value
    public volatile boolean writeToDatabase = false;

    /**
     * Отчеты сравниваются только по ссылке.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj;
    }

    /**
     * The base type never asks for a log; the shown subclasses return true while appLog is still
     * null.
     */
    public boolean needToBuildAppLog() {
        return false;
    }

    public boolean needToSend() {
        return false;
    }
}
