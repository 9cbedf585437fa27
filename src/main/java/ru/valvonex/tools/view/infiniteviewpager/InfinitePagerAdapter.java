package ru.valvonex.tools.view.infiniteviewpager;

import android.content.Context;
import android.content.res.Resources;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Адаптер, возвращающий *бесконечно* большое количество страниц.
 * См. также {@link ru.valvonex.tools.view.infiniteviewpager.InfiniteViewPager}
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

	protected InfinitePagerAdapter() {
		super();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		final Context context = container.getContext();
		final Resources resources = context.getResources();
		// getView may return null; then nothing is added and null becomes the page key.
		final View view = getView(LayoutInflater.from(context), resources, getRealPosition(position));

		if (view != null) container.addView(view, 0);

		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Возвращает позицию элемента по заданному значению бесконечности
	 *
	 * @param position Бесконечная позиция
	 * @return Реальная позиция
	 */
	private int getRealPosition(int position) {
		final int realCount = getRealCount();
		// Positions are never negative here, so the modulo maps them into 0..realCount-1, e.g.
		// position 403 with 4 real pages gives page 3. An empty list still asks getView for page
		// 0.
		return realCount == 0 ? 0 : position % realCount;
	}

	@Override
	public final boolean isViewFromObject(View view, Object item) {
		// The page key returned by instantiateItem is the View itself, so identity comparison is
		// enough.
		return view == item;
	}

	@Override
	public final int getCount() {
		// The pager sees Integer.MAX_VALUE pages; the real pages repeat over that range.
		return Integer.MAX_VALUE;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is treated as moved, so notifyDataSetChanged rebuilds all pages through
		// getView.
		return POSITION_NONE;
	}

	/**
	 * Возвращает фактическое количество страниц.
	 * Например когда есть список из 4 картинок, но они должны циклически повторяться бесконечное число раз
	 *
	 * @return Количество страниц в списке
	 */
	protected abstract int getRealCount();

	/**
	 * Возвращает View, которую надо вставить на страницу
	 *
	 * @param inflater    Фабрика для View
	 * @param resources   Ресурсы
	 * @param realPosition Настоящая позиция (а не бесконечная)
	 * @return View для установки на страницу
	 */
	protected abstract View getView(LayoutInflater inflater, Resources resources, int realPosition);
}
