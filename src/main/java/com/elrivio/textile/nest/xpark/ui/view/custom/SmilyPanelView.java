/*
 * Shows every smiley as a horizontally paged grid with a row of page dots beneath it. The pager
 * adapter derives the page count from SmilyUtils.getSmilyCount() and builds each page on demand as
 * a 7-column GridView of 28 cells. Clicks on a cell are mapped back to a global smiley number and
 * passed to the registered OnSmilyItemSelectedListener. init builds the pager, creates one dot per
 * page once and adds both children, and afterwards the page-change listener keeps the dots in step
 * through setIndicatorView. The listener field is read at click time, so it may be set or replaced
 * whenever the caller likes.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.ui.utils.SmilyUtils;
import com.elrivio.textile.nest.xpark.ui.view.widget.IPageableView;
import com.elrivio.textile.nest.xpark.ui.view.widget.PageView;

/**
 * 表情面板显示视图，内部采用ViewPager的形式显示一页页自定义的表情列表。<br/>
 * 表情的个数、表情图片均由SmilyUtils统一进行提供。
 */
@SuppressLint("NewApi")
public class SmilyPanelView extends LinearLayout implements IPageableView  {

		// 表情显示区域中的每行显示的表情个数为固定的。<br/>
		public static final int SMILY_COUNT_ONE_ROW = 7;
		// 表情显示区域中的每行显示的表情行数也为固定的。<br/>
		public static final int SMILY_ROW_COUNT = 4;
		// 表情显示区域中的每页的表情个数为SMILY_COUNT_ONE_ROW乘以SMILY_ROW_COUNT。<br/>
		public static final int SMILY_COUNT_ONE_PAGE = SMILY_COUNT_ONE_ROW * SMILY_ROW_COUNT;
		
		/**
		 * 表情项目被选定的回调接口。
		 */
		public interface OnSmilyItemSelectedListener {
			
			/**
             * 当用户选中了某个表情时，回调该接口方法。
             * @param smilyId 被选定的表情编号。表情编号从0到SmilyUtils.getSmilyCount()-1。<br/>
			 *            该编号可由SmilyUtils.getSmilyImageResId(int position)方法，<br/>
			 *            获取到相关表情资源。
			 * @param smilyName 表情名称。
			 */
			public void onSmilySelected(int smilyId, String smilyName);
		}
		
		// 表情翻页项视图内容的容器
		private PageView pageView;
		// 表情页数指示条
		private LinearLayout pageIndicatorView;

		// 表情项目选定事件的监听器
		private OnSmilyItemSelectedListener onSmilyItemSelectedListener;
		
		// 翻页条目的正常显示图片。
		private final static int PAGE_INDICATOR_IMAGE_RES_ID_NORMAL = R.drawable.icon_round2;
		// 翻页条目的选定显示图片。
		private final static int PAGE_INDICATOR_IMAGE_RES_ID_SELECTED = R.drawable.icon_round1;
		
		//显示指示下标距离两边的空白
		private final static int VIEW_INDICATOR_PADDING = 5;
		//显示指示下标每个下标距离左右的间距
		private final static int VIEW_INDICATOR_ITEM_MARGIN = 5;
		/**
		 * 当pageView翻页时，指示器发生变化。
		 */
		private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Highlights the dot for the page the pager has moved to; the dots themselves are not
			// recreated, so their number stays what init counted.
			@Override
			public void onPageSelected(int selectedIndex) {
				// 在选定的页面改变翻页条目
				setIndicatorView(selectedIndex);
			}
		};
		
		/**
		 * 表情列表视图适配器
		 */
		private PagerAdapter pageViewAdapter = new PagerAdapter() {
			
			@Override
			public int getCount() {
				// 按每页的表情个数计算总页数
				int pageCount = (int) Math.ceil(SmilyUtils.getSmilyCount() / (double) SMILY_COUNT_ONE_PAGE);
				// The division is done in double and rounded up so a partly filled last page still
				// counts: 60 smileys give ceil(60 / 28.0) = 3 pages, 56 give 2, and 0 give 0.
				return pageCount;
			}

			@Override
			public Object instantiateItem(View container, int pageIndex) {
				// 当前页第一个表情的编号
				int start = pageIndex * SMILY_COUNT_ONE_PAGE;
				// Both arrays always hold a full page of 28 slots; on the last page the slots past
				// the final smiley keep image id 0 and a null name, which is how the click handler
				// below recognises blank cells. With 60 smileys, page 2 starts at 56, fills slots
				// 0 to 3 and leaves slots 4 to 27 empty.
				int[] smilyImages = new int[SMILY_COUNT_ONE_PAGE];
				final String[] smilyNames = new String[SMILY_COUNT_ONE_PAGE];
				
				// 获取表情的资源编号和名称
				for (int i=0; i<smilyImages.length; i++) {
					int position = start + i;
					// Stops at the end of the list instead of asking SmilyUtils for positions
					// beyond getSmilyCount().
					if (position >= SmilyUtils.getSmilyCount()) {
						break;
					}
					smilyImages[i] = SmilyUtils.getSmilyImageResId(position);
					smilyNames[i] = SmilyUtils.getSmilyName(position);
				}
				
				// 将表情展现在一个GridView中。
				SmilyGridViewAdatper adapter = new SmilyGridViewAdatper(smilyImages);
				// The adapter receives the whole 28-slot array, so every page's grid has 28 cells
				// in four rows of seven, blank cells included, and each page keeps the same shape.
				GridView pageGridView = new GridView(getContext());
				pageGridView.setGravity(Gravity.CENTER);
				pageGridView.setNumColumns(SMILY_COUNT_ONE_ROW);
				pageGridView.setAdapter(adapter);
				
				// 将响应表情的选定动作响应
				pageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View itemIntem, int position,
							long id) {
						// 当事件监听器存在时，回调事件监听器的事件（最后一页的空白格不响应）
						if (onSmilyItemSelectedListener != null && smilyNames[position] != null) {
							// Converts the cell position on this page back to the global smiley
							// number; for example, cell 3 on page 2 gives 56 + 3 = 59.
							int smilyId = start + position;
							String smilyName = smilyNames[position];
							onSmilyItemSelectedListener.onSmilySelected(smilyId, smilyName);
						}
					}
				});
				((ViewPager) container).addView(pageGridView, 0);
				// The GridView itself is returned as the page key, which is what isViewFromObject
				// compares against and what destroyItem removes.
				return pageGridView;
			}

			@Override
		    public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity comparison is enough because instantiateItem uses the page view itself
				// as the key object.
				return view == object;
			}
		};
		
		public SmilyPanelView(Context context) {
			super(context);
			// Each constructor funnels into init; the adapter and page listener are field
			// initializers, so they already exist when init hands them to the pager.
			init(context, null);
		}
		
		public SmilyPanelView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context, attrs);
		}
		
		public SmilyPanelView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			init(context, attrs);
		}
		
		public void setOnSmilyItemSelectedListener(OnSmilyItemSelectedListener listener) {
			this.onSmilyItemSelectedListener = listener;
		}
		
		private void init(Context context, AttributeSet attrs) {
			this.setOrientation(LinearLayout.VERTICAL);
			this.setGravity(Gravity.CENTER);
			
			int smilyViewSize = getResources().getDimensionPixelSize(R.dimen.smily_panel_item_size);
			int smilyItemPadding = getResources().getDimensionPixelSize(R.dimen.smily_panel_item_padding);
			// Panel height in pixels fits four rows of item size plus padding on both sides, plus
			// 20. For a 60 px item and 5 px padding it is (60 + 10) * 4 + 20 = 300.
			int smilyPanelHeight = (smilyViewSize + smilyItemPadding *2) * SMILY_ROW_COUNT + 20;
			
			float scale = context.getResources().getDisplayMetrics().density;  
			// Converts the dp constants to pixels with the screen density: at density 2.0 the 5 dp
			// margin and padding each become 10 px, and the int cast drops any fraction.
			int marginWord =(int) (VIEW_INDICATOR_ITEM_MARGIN * scale);
			int padding =(int) (VIEW_INDICATOR_PADDING * scale);
			
			pageView = new PageView(context);
			pageView.setAdapter(pageViewAdapter);
			pageView.setOnPageChangeListener(onPageChangeListener);
			pageIndicatorView = new LinearLayout(context);
			pageIndicatorView.setOrientation(LinearLayout.HORIZONTAL);
			pageIndicatorView.setPadding(padding, padding, padding, padding);
			// Dots are created once, from the page count at this moment; a later change in
			// SmilyUtils.getSmilyCount() does not add or remove dots.
			int pageCount = pageViewAdapter.getCount();
			for (int i = 0; i < pageCount; i++) {
				ImageView indicatorItem = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.leftMargin = marginWord;
				params.rightMargin = marginWord;
				pageIndicatorView.addView(indicatorItem, params);
			}
			// Marks page 0 as selected to match the pager's first page; with zero pages there are
			// no dots and nothing is highlighted.
			setIndicatorView(0);
			
			LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, smilyPanelHeight);
			pageParams.topMargin = VIEW_INDICATOR_PADDING;
			addView(pageView, pageParams);
			addView(pageIndicatorView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		
		public boolean isAtLeftSide() {
			// Answers IPageableView by forwarding to the inner PageView; isAtRightSide does the
			// same for the other edge.
			return this.pageView.isAtLeftSide();
		}
		
		public boolean isAtRightSide() {
			return this.pageView.isAtRightSide();
		}
		
		/**
		 * 表情列表项适配器
		 */
		private class SmilyGridViewAdatper extends BaseAdapter {
			
			private int[] smilyImages;
			
			public SmilyGridViewAdatper(int[] smilyImages) {
				// Rejecting null here means getCount, getItem and getView never need to check the
				// array.
				if (smilyImages == null) {
					throw new IllegalArgumentException();
				}
				this.smilyImages = smilyImages;
			}

			@Override
			public int getCount() {
				return smilyImages.length;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return smilyImages[position];
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				ViewHolder holder = null;
				if (convertView == null) {
					// A new cell is inflated only when the grid offers no recycled view; recycled
					// cells reuse the ImageView cached in their tag, so findViewById runs once per
					// cell view.
					convertView = View.inflate(getContext(), R.layout.view_smily_grid_item, null);
					holder = new ViewHolder();
					holder.image_smily = (ImageView) convertView.findViewById(R.id.image_smily);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				// Cell views are reused across positions, so the image is set on every call, not
				// only after inflating.
				holder.image_smily.setImageResource(smilyImages[position]);
				return convertView;
			}
			
			private class ViewHolder {
				public ImageView image_smily;
			}
		}

		/**
		 * 将指定位置的指示群的图片换成选定状态，其余的换成正常状态。
		 * @param position 被选定的页码
		 */
		private void setIndicatorView(int position) {
			// Every dot is reset first so the previous selection never stays lit; an index outside
			// 0 to count-1 leaves all dots in the normal image.
			int count = pageIndicatorView.getChildCount();
			for (int i = 0; i < count; i++) {
				ImageView indicatorItem = (ImageView) pageIndicatorView.getChildAt(i);
				// 将相关联的指示视图的图片改变为正常的状态。
				indicatorItem.setImageResource(PAGE_INDICATOR_IMAGE_RES_ID_NORMAL);
			}
			
			if (position >= 0 && position < count) {
				ImageView selectedIndicatorItem = (ImageView) pageIndicatorView.getChildAt(position);
				selectedIndicatorItem.setImageResource(PAGE_INDICATOR_IMAGE_RES_ID_SELECTED);
			}
		}
}
