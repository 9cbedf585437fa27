package ru.valvonex.tools.view.infiniteviewpager;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

/**
 * Версия {@link androidx.viewpager.widget.ViewPager}, которое позволяет показывать *бесконечно* большое количество страниц
 * Должно работать вместе с адаптером типа {@link ru.valvonex.tools.view.infiniteviewpager.InfinitePagerAdapter}
 */
public class InfiniteViewPager extends ViewPager {

	private static final int PAGES_OFFSET_FROM_LEFT = 100;

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Moves the new adapter to the offset start so backward scrolling is possible from the
		// first page.
		setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(getOffsetPosition(item), smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(getOffsetPosition(item));
	}

	/**
	 * Возвращает позицию на экране, которая показывает страницу с заданной позицией
	 *
	 * @param position Позиция страницы, которую надо найти
	 * @return Позиция отступа
	 */
	private int getOffsetPosition(int position) {
		int offsetPosition = 0;
		final PagerAdapter adapter = getAdapter();

		if (adapter != null) {
			final int offsetAmount = getOffsetAmount();
			// adapter.getCount() is Integer.MAX_VALUE for the infinite adapter, so the modulo
			// leaves ordinary item values unchanged and the offset shifts them away from position
			// 0.
			offsetPosition = position % adapter.getCount() + offsetAmount;
		}

		return offsetPosition;
	}

	/**
	 * Прокручивает на одну страницу вперед
	 */
	public void scrollToNext() {
		// Calls super to step from the current raw position, since the override would add the
		// offset again.
		super.setCurrentItem(getCurrentItem() + 1, true);
	}

	/**
	 * Прокручивает на одну страницу назад
	 */
	public void scrollToPrev() {
		super.setCurrentItem(getCurrentItem() - 1, true);
	}

	/**
	 * Возвращает текущую страницу, перемотанную к границам 'списка'. Имеет смысл только для адаптеров наследников от {@link ru.valvonex.tools.view.infiniteviewpager.InfinitePagerAdapter}
	 *
	 * @return Текущая страница, приведенная к границам списка
	 */
	public int getRealCurrentPosition() {
		final PagerAdapter pagerAdapter = getAdapter();

		int position = getCurrentItem();

		if (pagerAdapter instanceof InfinitePagerAdapter) {
			final InfinitePagerAdapter infinitePagerAdapter = (InfinitePagerAdapter) pagerAdapter;
			final int realCount = infinitePagerAdapter.getRealCount();
			// Returns the raw pager position when the list is empty or the adapter is not
			// infinite.
			position = realCount == 0 ? position : getCurrentItem() % realCount;
		}

		return position;
	}

	private int getOffsetAmount() {
		final PagerAdapter pagerAdapter = getAdapter();

		if (pagerAdapter instanceof InfinitePagerAdapter) {
			final InfinitePagerAdapter infinitePagerAdapter = (InfinitePagerAdapter) pagerAdapter;
			// Starting realCount * 100 pages in lets the user scroll back about 100 full cycles,
			// e.g. 4 real pages start at position 400, which is real page 0.
			return infinitePagerAdapter.getRealCount() * PAGES_OFFSET_FROM_LEFT;
		}

		return 0;
	}
}
