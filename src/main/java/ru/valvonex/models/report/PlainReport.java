/*
 * A report built in code rather than read from storage. Its own isNeedToSent flag, true by
 * default, is what needToSend returns.
 */
package ru.valvonex.models.report;

import ru.valvonex.processor.Value;

public final class PlainReport extends BaseReport {
    @Value
    public boolean isNeedToSent = true;

    public PlainReport() {
        super();
    }

    /**
     * Marks the report to be written to the database and stores the numeric id as text, e.g. id 42
     * gives uid "42".
     */
    public PlainReport(int appVersion, String name, String email, long id) {
        this.appVersion = appVersion;
        this.name = name;
        this.email = email;
        this.writeToDatabase = true;
        this.uid = String.valueOf(id);
    }

    /**
     * Only the version, flags and uid are set; name, email and writeToDatabase keep their
     * defaults.
     */
    public PlainReport(int appVersion, boolean isAlreadyActual, boolean needToSent, long id) {
        this.appVersion = appVersion;
        this.waitForApprove = isAlreadyActual;
        this.isNeedToSent = needToSent;
        this.uid = String.valueOf(id);
    }

    @Override
    public boolean needToBuildAppLog() {
        return appLog == null;
    }

    @Override
    public boolean needToSend() {
        return isNeedToSent;
    }
}
