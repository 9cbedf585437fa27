package ru.valvonex.tools.view.interfaces;

/**
 * Returning true means the host Activity got the result and the dialog stays in place.
 */
public interface DialogBackPressedHandler {
	/**
	 * do not close dialog
	 * only return result to host Activity
	 * if true not need to remove dialog
	 **/
	boolean backPressingHandled();

}
