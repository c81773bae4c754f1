/*
 * Builds a scrolling home screen from six section adapters stacked in one RecyclerView through a
 * vlayout DelegateAdapter: a banner carousel, an entry-point row that shows an expert count, an
 * answer carousel, an organization header, a two-column organization grid and a load-more footer.
 * initView sets up the toolbar, scroll listeners, the shared view pool and the adapter list.
 * initLoad then starts one request per data section, and each callback finds its section by a
 * fixed index into mAdapterList. Organization data is paged: mPageIndex, mLoadingEnable and
 * mLoadMoreEnable gate the requests that scrolling to the bottom triggers. The two carousels page
 * through inner pager adapters that draw their views from the same RecycledViewPool as the outer
 * list.
 */
package com.pelnenor.yixueshi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.qualedex.component.widget.ultraviewpager.UltraViewPager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Banner;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.session.PelnenorCacheManager;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.adapter.base.BaseVLayoutAdapter;
import com.pelnenor.yixueshi.ui.base.BaseReceiverFragment;
import com.pelnenor.yixueshi.ui.common.SearchActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationQAListActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.ui.organization.OrganizationRankingActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.RecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends BaseReceiverFragment {

	/**
	 * Read by the scroll listener on every scroll to recolour the background, so it must be
	 * assigned before the listeners are added.
	 */
	private Toolbar mToolbar;
	private VirtualLayoutManager mLayoutManager;
	/**
	 * Shared by the outer list and the banner and answer carousels, so pager pages and list rows
	 * are recycled from one pool, keyed by the VL_TYPE constants.
	 */
	private RecyclerView.RecycledViewPool mViewPool;
	/**
	 * Its order is a contract: callbacks fetch sections by index (0 banner, 1 expert, 2 answer, 4
	 * organization grid, 5 footer), so inserting or reordering sections shifts those lookups.
	 */
	private List<DelegateAdapter.Adapter> mAdapterList;
	/**
	 * True only while an organization request is in flight. It is set in onStart and cleared in
	 * onFinish, so repeated bottom-of-list callbacks cannot start overlapping page requests.
	 */
	private boolean mLoadingEnable = false;
	/**
	 * Set to false once the grid holds as many items as the server total; nothing in this class
	 * sets it back to true.
	 */
	private boolean mLoadMoreEnable = true;
	/**
	 * Next page to request, starting at 1. It advances only on success, so a failed page is
	 * requested again on the next scroll to the bottom.
	 */
	private int mPageIndex = 1;

	@Override
	protected int onBindLayoutResId() {
		return R.layout.fragment_home;
	}

	@Override
	protected List<String> broadcastFilter() {
		// Holds the two actions that broadcastReceiver switches on.
		List<String> stringList = new ArrayList<>();
		stringList.add("com.pelnenor.stage_consultation_Q");
		stringList.add("com.pelnenor.stage_consultation_A");
		return stringList;
	}

	@Override
	protected void broadcastReceiver(Context context, Intent intent) {
		switch (intent.getAction()) {
			case "com.pelnenor.stage_consultation_Q":
				break;
			case "com.pelnenor.stage_consultation_A":
				break;
		}
	}

	/**
	 * Builds the whole list structure once. The data requests in initLoad fill it in later, and
	 * their index lookups depend on the adapter order set up here.
	 */
	@Override
	protected void initView() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("");
		mToolbar.inflateMenu(R.menu.home);
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Every toolbar menu item does the same thing: it starts the contact service.
				AppController.startContactService(getActivity());
				return false;
			}
		});
		// A top padding equal to the status bar height pushes the toolbar content below the status
		// bar. The layout listener below then grows the height by that same padding, so 48dp of
		// content height remains.
		mToolbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
		// Runs on the first layout pass and then removes itself, so the height is adjusted only
		// once. For example, a 72px status bar and 48dp at density 3 (144px) give a 216px toolbar.
		mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mToolbar.getMeasuredHeight();
				int padding = mToolbar.getPaddingTop();
				ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
				layoutParams.height = padding + DensityUtils.dipToPx(getActivity(), 48);
				mToolbar.setLayoutParams(layoutParams);
				mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		TextView tvLocation = (TextView) mToolbar.findViewById(R.id.toolbar_location);
		// The city label is fixed; tapping it only shows a notice and never changes location.
		tvLocation.setText("成都");
		tvLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showToast("其他地区教育机构加盟中，敬请期待");
			}
		});
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int scrollOffY = recyclerView.computeVerticalScrollOffset(); // 获取滑过的距离
				// The measured height includes the status-bar padding added above, so the fade
				// thresholds scale with it.
				int height = mToolbar.getMeasuredHeight();
                /*
                 * 滑动距离小于toolbar高度时toolbar透明，在toolbar高度的1倍到2.5倍之间，透明度由0渐变到255
                 */
				if (scrollOffY >= height * 2.5) {// 滑动距离达到toolbar高度的2.5倍时完全显示颜色
					mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(255));
				} else if (scrollOffY >= height) {
					// For a 200px toolbar and a 350px scroll offset, the rate is (350 - 200) / 300
					// = 0.5, which gives alpha 127 after the int cast truncates 127.5. At 500px or
					// more the branch above already gives 255.
					float scrollOffsetRate = (scrollOffY - height) / (height * 1.5f); // 计算出偏移比例
					int colorAlpha = (int) (scrollOffsetRate * 255); // 计算出颜色的Alpha值
					mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(colorAlpha));
				} else {
					mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(0));
				}
			}
		});
		// Each bottom-reached callback simply calls the organization request. Its guard drops
		// calls while a page is loading or after the last page, so repeated callbacks do not stack
		// up.
		recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
			@Override
			public void onScrollToBottom() {
				httpRequestOrganization();
			}
		});
		// One pool serves the outer rows and the carousel pages, so each VL_TYPE value must stay
		// distinct. The caps here bound how many detached views of each type are kept, for example
		// up to 10 grid cells.
		mViewPool = new RecyclerView.RecycledViewPool();
		mViewPool.setMaxRecycledViews(VL_TYPE_BANNER, 1);
		mViewPool.setMaxRecycledViews(VL_TYPE_BANNER_ITEM, 5);
		mViewPool.setMaxRecycledViews(VL_TYPE_EXPERT, 1);
		mViewPool.setMaxRecycledViews(VL_TYPE_ANSWER, 1);
		mViewPool.setMaxRecycledViews(VL_TYPE_ANSWER_ITEM, 5);
		mViewPool.setMaxRecycledViews(VL_TYPE_ORGANIZATION_HEADER, 1);
		mViewPool.setMaxRecycledViews(VL_TYPE_ORGANIZATION, 10);
		mViewPool.setMaxRecycledViews(VL_TYPE_LOAD_MORE, 1);
		recyclerView.setRecycledViewPool(mViewPool);
		mLayoutManager = new VirtualLayoutManager(getActivity());
		mLayoutManager.setRecycleOffset(DensityUtils.getScreenHeight(getActivity()));
		// The sections report their item counts themselves, and data changes go through
		// notifyDataSetChanged.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(mLayoutManager);

		// With true as the second argument, the DelegateAdapter uses each sub-adapter's
		// getItemViewType value directly as the RecyclerView view type. That is why the VL_TYPE
		// constants must not collide across sections.
		DelegateAdapter delegateAdapter = new DelegateAdapter(mLayoutManager, true);
		recyclerView.setAdapter(delegateAdapter);
		
		// Each add appends, so the additions below fix the indexes the HTTP callbacks rely on.
		mAdapterList = new LinkedList<>();
		// 首页Banner
		LinearLayoutHelper adLayoutHelper = new LinearLayoutHelper();
		// Given the shared pool so that BannerItemAdapter can recycle its page views from it.
		BannerAdapter bannerAdapter = new BannerAdapter(getActivity(), adLayoutHelper, mViewPool);
		mAdapterList.add(bannerAdapter);

		// 首页明星导师区域，明星导师总人数
		LinearLayoutHelper expertLayoutHelper = new LinearLayoutHelper();
		ExpertAdapter expertAdapter = new ExpertAdapter(getActivity(), expertLayoutHelper);
		mAdapterList.add(expertAdapter);

		// 首页最新热门问答区域
		LinearLayoutHelper answerLayoutHelper = new LinearLayoutHelper();
		AnswerAdapter answerAdapter = new AnswerAdapter(getActivity(), answerLayoutHelper, mViewPool);
		mAdapterList.add(answerAdapter);

		// 首页优选机构列表头部
		LinearLayoutHelper organizationHeaderLayoutHelper = new LinearLayoutHelper();
		OrganizationHeaderAdapter organizationHeaderAdapter = new OrganizationHeaderAdapter(getActivity(), organizationHeaderLayoutHelper);
		mAdapterList.add(organizationHeaderAdapter);

		// 首页优选机构列表
		int pxValue = DensityUtils.dipToPx(getActivity(), 15);
		GridLayoutHelper organizationLayoutHelper = new GridLayoutHelper(2);
		organizationLayoutHelper.setMargin(pxValue, pxValue, pxValue, pxValue);
		organizationLayoutHelper.setGap(pxValue);
		organizationLayoutHelper.setHGap(pxValue);
		// With auto-expand off, a lone item in the last grid row keeps its half width instead of
		// stretching across both columns.
		organizationLayoutHelper.setAutoExpand(false);
		OrganizationAdapter organizationAdapter = new OrganizationAdapter(getActivity(), organizationLayoutHelper);
		organizationAdapter.setItemClickListener(new BaseVLayoutAdapter.ItemClickListener<Organization>() {
			@Override
			public void onItemClick(Organization organization) {
				// Grid taps are routed here through the adapter's item listener and open the
				// detail screen by organization id.
				AppController.startOrganizationDetailActivity(getActivity(), organization.getId());
			}
		});
		mAdapterList.add(organizationAdapter);

		// 上拉加载
		LinearLayoutHelper loadMoreLayoutHelper = new LinearLayoutHelper();
		LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(getActivity(), loadMoreLayoutHelper);
		mAdapterList.add(loadMoreAdapter);

		// From here the sections render in list order, even before any data has arrived.
		delegateAdapter.setAdapters(mAdapterList);
	}

	@Override
	protected void initLoad() {
		httpRequestBanner();
		httpRequestExpertCount();
		httpRequestAnswer();
		httpRequestOrganization();
	}

	@Override
	protected void initData() {

	}

	private void httpRequestBanner() {
		IHttpCommon.GetHomeBannerTask task = new IHttpCommon.GetHomeBannerTask();
		task.setCallback(new HttpResponseHandler<List<Banner>>() {
			@Override
			public void onSuccess(List<Banner> list) {
				// BannerAdapter always reports one row. Rebinding it builds a fresh page adapter
				// over the adapter's current list, which is how new banners reach the carousel.
				BaseVLayoutAdapter bannerAdapter = (BaseVLayoutAdapter) mAdapterList.get(0);
				bannerAdapter.setList(list);
				bannerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
			}
		});
		task.sendGet(TAG);
	}

	private void httpRequestExpertCount() {
		IHttpAccount.StarExpertCountTask task = new IHttpAccount.StarExpertCountTask();
		task.setCallback(new HttpResponseHandler<String>() {
			@Override
			public void onSuccess(String number) {
				// The count arrives as a string and is passed to the expert section with addItem.
				// ExpertAdapter formats the bound item into R.string.expert_star_total_num.
				BaseVLayoutAdapter expertAdapter = (BaseVLayoutAdapter) mAdapterList.get(1);
				expertAdapter.addItem(number);
				expertAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
			}
		});
		task.sendGet(TAG);
	}

	private void httpRequestAnswer() {
		IHttpConsultation.AnswerListTask task = new IHttpConsultation.AnswerListTask(null, null, 2, 1, 6);
		task.setCallback(new HttpResponseHandler<Group<Answer>>() {
			@Override
			public void onSuccess(Group<Answer> group) {
				// AnswerAdapter always reports one row, and its bind creates a new page adapter
				// from this list.
				BaseVLayoutAdapter answerAdapter = (BaseVLayoutAdapter) mAdapterList.get(2);
				answerAdapter.setList(group.getList());
				answerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
			}
		});
		task.sendGet(TAG);
	}

	/**
	 * Requests the next page of organizations for the configured city and appends it to the grid.
	 * When the server total has been reached, the footer switches from its loading view to its
	 * result view.
	 */
	private void httpRequestOrganization() {
		// For example, a second scroll-to-bottom that arrives before the first page's onFinish
		// returns here, because mLoadingEnable is still true.
		if (mLoadingEnable == true || mLoadMoreEnable == false)
			return;
		String areaCode = PelnenorConfigManager.getImpl().getLocationAddress().getCity();
		IHttpOrganization.GetHighQualityOrganizationListTask task = new IHttpOrganization.GetHighQualityOrganizationListTask(areaCode, mPageIndex);
		task.setCallback(new HttpResponseHandler<Group<Organization>>() {
			@Override
			public void onStart() {
				super.onStart();
				mLoadingEnable = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				mLoadingEnable = false;
			}

			@Override
			public void onSuccess(Group<Organization> group) {
				mPageIndex++; // 成功后累加页码
				// addList appends, so the pages build up in request order and are not replaced.
				BaseVLayoutAdapter organizationAdapter = (BaseVLayoutAdapter) mAdapterList.get(4);
				organizationAdapter.addList(group.getList());
				organizationAdapter.notifyDataSetChanged();

				// With a server total of 25 and pages of 10, the count goes 10, 20, 25, and paging
				// stops after the third page. A total of 0 stops paging after the first response.
				if (group.getTotalSize() <= organizationAdapter.getItemCount()) {
					mLoadMoreEnable = false;
					// The footer's bind reads mEnablePullLoad, so the flag must be set before
					// notifyDataSetChanged rebinds it.
					LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) mAdapterList.get(5);
					loadMoreAdapter.setEnablePullLoad(false);
					loadMoreAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode, String errorMsg) {
			}
		});
		task.sendGet(TAG);
	}

	/**
	 * The VL_TYPE values are used as raw RecyclerView view types and as keys in the shared pool,
	 * so every constant must be unique.
	 */
	private static final int VL_TYPE_BANNER = 1;
	private static final int VL_TYPE_BANNER_ITEM = 2;
	private static final int VL_TYPE_EXPERT = 3;
	private static final int VL_TYPE_ANSWER = 4;
	private static final int VL_TYPE_ANSWER_ITEM = 5;
	private static final int VL_TYPE_ORGANIZATION = 6;
	private static final int VL_TYPE_ORGANIZATION_HEADER = 7;
	private static final int VL_TYPE_LOAD_MORE = 8;
	
	/**
	 * A single row holding a carousel. Its page holders are also created through this adapter,
	 * because BannerItemAdapter passes it to RecyclablePagerAdapter.
	 */
	static class BannerAdapter extends BaseVLayoutAdapter<Banner> {

		private RecyclerView.RecycledViewPool mViewPool;
		private VirtualLayoutManager.LayoutParams mLayoutParams;

		public BannerAdapter(Context context, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool viewPool) {
			super(context, layoutHelper);
			int width = DensityUtils.getScreenWidth(context);
			mViewPool = viewPool;
			// The height is width / 1.3, matching the pager's 1.3 ratio. For example, a 1080px
			// screen gives an 830px banner (830.77 truncated).
			mLayoutParams = new VirtualLayoutManager.LayoutParams(width, (int) (width / 1.3f));
		}

		@Override
		public int getItemCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return VL_TYPE_BANNER;
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerViewHolder viewHolder = null;
			switch (viewType) {
				case VL_TYPE_BANNER:
					viewHolder = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_home_banner, parent, false));
					break;
				case VL_TYPE_BANNER_ITEM:
					viewHolder = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.adapter_image_item, parent, false));
					break;
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, int position) {
			// Each view gets its own copy of the shared layout params rather than the single
			// mLayoutParams instance.
			holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(mLayoutParams));
			UltraViewPager viewPager = (UltraViewPager) holder.getView(R.id.viewpager);
			viewPager.initIndicator();
			viewPager.getIndicator().setOrientation(1).setFocusResId(R.mipmap.in_f)
					.setNormalResId(R.mipmap.in_n);
			int px15 = DensityUtils.dipToPx(mContext, 15);
			viewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.RIGHT).setMargin(0, 0, px15, px15);
			viewPager.getIndicator().build();
			viewPager.setInfiniteLoop(true);
			viewPager.setAutoScroll(3000);
			viewPager.setOrientation(1);
			viewPager.setMultiScreen(1.0f);
			viewPager.setItemRatio(1.3f);
			viewPager.setRatio(1.3f);
			viewPager.setScrollTime(1000);

			viewPager.setAdapter(new BannerItemAdapter(mContext, this, mViewPool, mList));
			
			holder.setOnClickListener(R.id.btn_search, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, SearchActivity.class));
				}
			});
		}
	}

	/**
	 * Supplies one page per banner, bound from the list that was captured when the outer row was
	 * last bound.
	 */
	static class BannerItemAdapter extends RecyclablePagerAdapter<RecyclerViewHolder> {

		private Context mContext;

		private List<Banner> mList;

		public BannerItemAdapter(Context context, BannerAdapter adapter, RecyclerView.RecycledViewPool recycledPool, List<Banner> list) {
			super(adapter, recycledPool);
			this.mContext = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of failing.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public int getItemViewType(int position) {
			return VL_TYPE_BANNER_ITEM;
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, int position) {
			final Banner banner = mList.get(position);
			holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Chooses the screen from the banner's jump type. A type not listed here does
					// nothing on tap.
					switch (banner.getJumpType()) {
						// "URL" and "AC" take the same path and open the content as a web page.
						case "URL":  // 网址
							AppController.startWebActivity(mContext, R.string.app_name, banner.getContent());
							break;
						case "PIC":  // 大图
							ArrayList<String> imageArray = new ArrayList<>();
							imageArray.add(banner.getContent());
							AppController.startImageBrowseActivity(mContext, imageArray, 0);
							break;
						case "invite":  // 邀请
							// The invitation screen is shown only to a logged-in user; otherwise
							// login opens instead.
							if (PelnenorAccountManager.getImpl().isLogin()) {
								AppController.startInvitationActivity(mContext);
							} else {
								AppController.startLoginActivity(mContext);
							}
							break;
						case "ORG":  // 机构
							AppController.startOrganizationDetailActivity(mContext, banner.getContent());
							break;
						case "TOP": // TOP Organization
							AppController.startOrganizationRankingActivity(mContext);
							break;
						case "AC": // Activity
							AppController.startWebActivity(mContext, R.string.app_name, banner.getContent());
							break;
						case "AT": // Teacher
							AppController.startVisitorDetailActivity(mContext, banner.getContent());
							break;
						case "DIS":  // 优惠卷
							AppController.startCouponGetActivity(mContext, banner.getContent());
							break;
					}
				}
			});
			holder.setImageUrl(R.id.iv_img, banner.getImgUrl());
		}
	}

	/**
	 * Section adapter whose rows are the expert-count strings. Its item count is not overridden,
	 * so it comes from the base adapter's data.
	 */
	static class ExpertAdapter extends BaseVLayoutAdapter<String> {
		public ExpertAdapter(Context context, LayoutHelper layoutHelper) {
			super(context, layoutHelper);
		}

		@Override
		public int getItemViewType(int position) {
			return VL_TYPE_EXPERT;
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_home_expert, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, int position) {
			// The count string is substituted into a formatted resource string, not shown raw.
			String number = mList.get(position);
			holder.setText(R.id.tv_expert_num, mContext.getString(R.string.expert_star_total_num, number));
			holder.setOnClickListener(R.id.ll_expert, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppController.startExpertListActivity(mContext);
				}
			});
			holder.setOnClickListener(R.id.ll_organization, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppController.startOrganizationHomeActivity(mContext);
				}
			});
			holder.setOnClickListener(R.id.ll_star_expert, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppController.startExpertListStarActivity(mContext);
				}
			});
			// Opens a two-option sheet: one option edits a plain question, the other edits a paid
			// question to an expert.
			holder.setOnClickListener(R.id.ll_publish, new View.OnClickListener() {
				@Override
				public void onClick(View v) { // 快速发布
					ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext);
					actionSheetDialog.setTitle("快速发布");
					actionSheetDialog.addSheetItem("发布问题", new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							AppController.startConsultationEditActivity(mContext);
						}
					});
					actionSheetDialog.addSheetItem("询问导师/专家（付费）", new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							AppController.startConsultationExpertEditActivity(mContext);
						}
					});
					actionSheetDialog.show();
				}
			});
			holder.setOnClickListener(R.id.ll_org_sort, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, OrganizationRankingActivity.class));
				}
			});
		}
	}

	/**
	 * A single row holding a non-looping carousel of answers. Like the banner, it creates the page
	 * holders and lends the shared pool to AnswerItemAdapter.
	 */
	static class AnswerAdapter extends BaseVLayoutAdapter<Answer> {

		private RecyclerView.RecycledViewPool mViewPool;

		public AnswerAdapter(Context context, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool viewPool) {
			super(context, layoutHelper);
			mViewPool = viewPool;
		}

		@Override
		public int getItemCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return VL_TYPE_ANSWER;
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// VL_TYPE_ANSWER builds the outer row and VL_TYPE_ANSWER_ITEM builds carousel pages.
			// Any other type returns null.
			RecyclerViewHolder viewHolder = null;
			switch (viewType) {
				case VL_TYPE_ANSWER:
					viewHolder = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_home_answer, parent, false));
					break;
				case VL_TYPE_ANSWER_ITEM:
					viewHolder = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_home_asnwer_item, parent, false));
					break;
			}
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, int position) {
			holder.setOnClickListener(R.id.btn_more, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, ConsultationQAListActivity.class));
				}
			});

			UltraViewPager viewPager = (UltraViewPager) holder.getView(R.id.viewpager);
			viewPager.initIndicator();
			viewPager.getIndicator().setOrientation(1).setFocusResId(R.mipmap.in_f)
					.setNormalResId(R.mipmap.in_n);
			viewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER).setMargin(0, 0, 0, 0);
			viewPager.getIndicator().build();
			// Unlike the banner, this carousel does not loop or auto-scroll, so it stops at the
			// first and last answer.
			viewPager.setInfiniteLoop(false);
			viewPager.setOrientation(1);
			viewPager.setItemRatio(1.7f);
			viewPager.setRatio(1.65f);
			viewPager.setScrollTime(1000);
			// Rebuilt on every bind, so the pages reflect the list that httpRequestAnswer set.
			viewPager.setAdapter(new AnswerItemAdapter(mContext, this, mViewPool, mList));
		}
	}

	/**
	 * Binds one answer per carousel page from the list captured at construction.
	 */
	static class AnswerItemAdapter extends RecyclablePagerAdapter<RecyclerViewHolder> {

		private Context mContext;

		private List<Answer> mList;

		public AnswerItemAdapter(Context context, AnswerAdapter adapter, RecyclerView.RecycledViewPool recycledPool, List<Answer> list) {
			super(adapter, recycledPool);
			this.mContext = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public int getItemViewType(int position) {
			return VL_TYPE_ANSWER_ITEM;
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, int position) {
			final Answer answer = mList.get(position);
			holder.setText(R.id.tv_title, answer.getTitle());
			// When an answer has no text, placeholder text is shown instead, still passed through
			// the same highlight helper with the answer's name.
			if (TextUtils.isEmpty(answer.getContent())) {
                holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, answer.getName(), "没有文字内容"));
            } else {
                holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, answer.getName(), answer.getContent()));
            }

			TextView tvSupport = (TextView) holder.getView(R.id.tv_support_num);
			// Only the value 1 selects the orange icon and text. Any other value, including 0,
			// uses the grey style.
			if (answer.getSupportOrOpposition() != 1) {
				tvSupport.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview, 0, 0, 0);
				tvSupport.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
			} else {
				tvSupport.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview2, 0, 0, 0);
				tvSupport.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
			}
			holder.setText(R.id.tv_support_num, "" + answer.getSupportNum());
			// The answer id and the server's comment count both go to the cache manager, and its
			// result is what is shown.
			holder.setText(R.id.tv_comment_num, "" + PelnenorCacheManager.getImpl().getAnswerCommentNum(answer.getAnswerId(), answer.getCommentNum()));
			holder.setText(R.id.tv_category, answer.getCategoryName());
			// The detail button and the whole answer area open the same question-and-answer detail
			// screen.
			holder.setOnClickListener(R.id.btn_detail, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppController.startConsultationQADetailActivity(mContext, answer.getProblemId(), answer.getAnswerId());
				}
			});
			holder.setOnClickListener(R.id.ll_answer, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppController.startConsultationQADetailActivity(mContext, answer.getProblemId(), answer.getAnswerId());
				}
			});
		}
	}

	/**
	 * A one-row header for the organization grid. It carries no data, and its "more" button opens
	 * the organization home screen.
	 */
	static class OrganizationHeaderAdapter extends BaseVLayoutAdapter<String> {
		public OrganizationHeaderAdapter(Context context, LayoutHelper layoutHelper) {
			super(context, layoutHelper);
		}

		@Override
		public int getItemCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return VL_TYPE_ORGANIZATION_HEADER;
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_home_recommend, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, int position) {
			holder.setOnClickListener(R.id.btn_more, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppController.startOrganizationHomeActivity(mContext);
				}
			});
		}
	}

	/**
	 * Grid cells for the paged organization list. Taps are forwarded to the item listener the
	 * fragment sets.
	 */
	static class OrganizationAdapter extends BaseVLayoutAdapter<Organization> {

		private int mImageWidth = 0;

		public OrganizationAdapter(Context context, LayoutHelper layoutHelper) {
			super(context, layoutHelper);
			int screenWidth = DensityUtils.getScreenWidth(mContext);
			int space = DensityUtils.dipToPx(mContext, 45);
			// For example, a 1080px screen at density 3 gives (1080 - 135) / 2 = 472px for each
			// square image.
			mImageWidth = (screenWidth - space) / 2;
		}

		@Override
		public int getItemViewType(int position) {
			return VL_TYPE_ORGANIZATION;
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.adapter_organization_item3, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
			final Organization organization = getItem(position);
			// The listener captures the bound position and passes the item at that index to
			// mItemClickListener, if one is set.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(mList.get(position));
					}
				}
			});
			// Set on every bind so that recycled cells get the computed square size.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
			holder.getView(R.id.iv_img).setLayoutParams(layoutParams);
			holder.setImageUrl(R.id.iv_img, organization.getCover());
			holder.setText(R.id.tv_org_name, organization.getName());
			holder.setText(R.id.tv_description, organization.getIntroduce());
			holder.setText(R.id.tv_tag, PelnenorUtils.getCategoryNames(organization.getCategoryList()));
			// An empty top label hides the badge. Otherwise the region type "ZONE" selects one
			// background and any other value the other.
			if (TextUtils.isEmpty(organization.getTop())) {
				holder.setVisible(R.id.tv_top, false);
			} else {
				holder.setText(R.id.tv_top, organization.getTop());
				if (TextUtils.equals(organization.getTopRegionType(), "ZONE")) {
					holder.setBackgroundRes(R.id.tv_top, R.mipmap.ic_sort_rbg);
				} else {
					holder.setBackgroundRes(R.id.tv_top, R.mipmap.ic_sort_ybg);
				}
				holder.setVisible(R.id.tv_top, true);
			}
		}
	}

	/**
	 * The single footer row. While paging continues it shows the loading view; once
	 * setEnablePullLoad(false) is called it shows the result view instead.
	 */
	static class LoadMoreAdapter extends BaseVLayoutAdapter<String> {

		private boolean mEnablePullLoad = true;

		public void setEnablePullLoad(boolean enable) {
			mEnablePullLoad = enable;
		}

		public LoadMoreAdapter(Context context, LayoutHelper layoutHelper) {
			super(context, layoutHelper);
		}

		@Override
		public int getItemViewType(int position) {
			return VL_TYPE_LOAD_MORE;
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
			// The flag is read at bind time, so a change shows only after the fragment calls
			// notifyDataSetChanged.
			if (mEnablePullLoad) {
				holder.setVisible(R.id.ll_loading, true);
				holder.setVisible(R.id.ll_result, false);
			} else {
				holder.setVisible(R.id.ll_loading, false);
				holder.setVisible(R.id.ll_result, true);
			}
		}

		@Override
		public int getItemCount() {
			return 1;
		}
	}
}
