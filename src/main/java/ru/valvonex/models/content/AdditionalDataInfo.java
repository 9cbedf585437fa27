/*
 * Maps one additional-data entry from JSON onto public fields through @Value keys: id, type,
 * duration, preview and title. TYPE_TRAILER holds the data_type string "trailer".
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class AdditionalDataInfo extends BaseValue {
	private static final String ADDITIONAL_DATA_ID = "additional_data_id";
	private static final String DATA_TYPE = "data_type";
	private static final String DURATION = "duration";
	private static final String PREVIEW = "preview";
	private static final String TITLE = "title";
    public static final String TYPE_TRAILER = "trailer";

	@Value(jsonKey = ADDITIONAL_DATA_ID)
	public int additional_data_id;
	
	@Value(jsonKey = DATA_TYPE)
	public String data_type;
	
	/**
	 * The duration is kept as the raw string, not parsed into a number.
	 */
	@Value(jsonKey = DURATION)
	public String duration;
	
	@Value(jsonKey = PREVIEW)
	public String preview;
	
	@Value(jsonKey = TITLE)
	public String title;
}
