package ru.valvonex.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Хелпер позволяет отслеживать изменение состояния видимости клавиатуры,
 * что позволяет установить позиционирование UI элементов экрана выше или ниже клавиатуры.
 */
public class KeyboardUtil
{
	private final View mDecorView;
	private final View mContentView;

	public static interface OnChangeStateKeyboardListener{
		public void changeStateKeyboard(boolean keyboardPresent);
	}

	private final OnChangeStateKeyboardListener mOnChangeStateKeyboardListener;
	
	private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {

			// The keyboard height is taken as the screen height minus the bottom of the visible
			// frame. A nonzero gap from navigation bars would also count as keyboard.
			final Rect r = new Rect();
			mDecorView.getWindowVisibleDisplayFrame(r);
			final int contentViewInvisHeight = mDecorView.getContext().getResources().getDisplayMetrics().heightPixels - r.bottom;

			if (contentViewInvisHeight != 0) {  //keyboard is appearied            
				// The padding is updated and the listener notified only when the height changes,
				// so repeated layout passes do not re-fire the listener.
				if (mContentView.getPaddingBottom() != contentViewInvisHeight) {
					mContentView.setPadding(0, 0, 0, contentViewInvisHeight);
					if (mOnChangeStateKeyboardListener != null)
					{
						mOnChangeStateKeyboardListener.changeStateKeyboard(true);
					}
				}                                                          
			}
			else { // keyboard was gone

				if (mContentView.getPaddingBottom() != 0) {
					mContentView.setPadding(0, 0, 0, 0);
					if (mOnChangeStateKeyboardListener != null)
					{
						mOnChangeStateKeyboardListener.changeStateKeyboard(false);
					}
				}
			}
		}
	};	

	/**
	 * The listener is registered only on API 19+. Below that, the class does nothing.
	 */
	public KeyboardUtil(final Activity act, final View contentView, final OnChangeStateKeyboardListener onChangeStateKeyboardListener) {
		mDecorView = act.getWindow().getDecorView();
		mContentView = contentView;
		if (Build.VERSION.SDK_INT >= 19) {
			mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		}
		mOnChangeStateKeyboardListener = onChangeStateKeyboardListener;
	}

	/**
	 * Включить/Отключить слушатель изменения видимости клавиатуры.
	 */
	public void enable()
	{
		// The listener is removed before being added, so it is never registered more than once
		// and one disable removes it.
		if (Build.VERSION.SDK_INT >= 19) {
			mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
			mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
		}
	}

	public void disable()
	{
		if (Build.VERSION.SDK_INT >= 19) {
			mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
		}		
	} 
}
