/*
 * Groups a named multi-page landing with its list of pages.
 */
package ru.valvonex.models.user;

import java.util.List;

public class MultiPageLanding {

    public String grootName;
    public List<MultiPageLandingPage> pages;

}
