/*
 * Pairs a list of audit pixel URLs with a listener whose single callback signals that all of them
 * were sent.
 */
package ru.valvonex.models.adv;

public class AdvPxAudits {

    public interface AllPxAuditsSenderListener {
        void onAllPxAuditsWasSent();
    }

    public String[] pxAudits;
    public AllPxAuditsSenderListener pxAuditsSenderListener;

    public AdvPxAudits(String[] pxAudits, AllPxAuditsSenderListener pxAuditsSenderListener) {
        this.pxAudits = pxAudits;
        this.pxAuditsSenderListener = pxAuditsSenderListener;
    }
}
