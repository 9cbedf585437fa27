/*
 * Switches the main menu to a fixed header when the link's group matches, whether or not an id is
 * present; for example, group "radio" picks header 5 as wired in DeepLinkHandler.
 */
package com.brimevo.divantv.deeplink;

public class MainMenuScreenDeepLink extends AbstractChain {
    private final String group;
    private final Integer headerId;

    public MainMenuScreenDeepLink(String group, Integer headerId) {
        this.group = group;
        this.headerId = headerId;
    }

    @Override
    boolean match(Request request) {
        // The fragment check keeps execute from calling pickMenuItem on null; a request without a
        // fragment passes on to the next handler.
        return group.equals(request.getGroup()) && request.getMmf() != null;
    }

    @Override
    void execute(Request request) {
        request.getMmf().pickMenuItem(headerId);
    }
}
