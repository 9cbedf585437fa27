/*
 * Sends no_entry with country name, place id and IP. A null result sends none of them, and each
 * null field is dropped separately.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.CountryResult;

public final class GrootForeignCountryLanding extends BaseGrootTrackData {

	public GrootForeignCountryLanding(int appVersion, int uid, CountryResult countryResult) {
		super("no_entry", appVersion, uid);

		if (countryResult != null) {
			putPropsParam("country", countryResult.country_name);
			putPropsParam("place_id", countryResult.country_place_id);
			putPropsParam("ip", countryResult.ip);
		}
	}

}
