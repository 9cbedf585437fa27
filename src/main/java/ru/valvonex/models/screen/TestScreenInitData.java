/*
 * Wraps one Content object as screen start data. The create factory builds an instance and sets
 * mContent to whatever is passed, null included.
 */
package ru.valvonex.models.screen;

import ru.valvonex.models.content.Content;
import ru.valvonex.processor.Value;

public class TestScreenInitData extends ScreenInitData {
	@Value
	public Content mContent;
	
	public static TestScreenInitData create(Content content) {
        final TestScreenInitData initsData = new TestScreenInitData();
        initsData.mContent = content;
		return initsData;
	}
}
