/*
 * Builds the blog requests, one task class per endpoint. Each constructor fills mRequestParams,
 * onCreateUrl returns an address from HttpClientApi, and parseResponse turns the reply text into a
 * typed result. Paged lists send index plus a fixed size of PelnenorConfig.PAGE_SIZE and read the
 * reply as a JSON object whose count becomes the Group total and whose data array becomes its Blog
 * or Account list. Detail and action tasks pass the whole reply to JsonParseUtils.parseObject
 * instead.
 */
package com.pelnenor.yixueshi.http.task;

import android.text.TextUtils;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Group;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** * 微博相关API接口 */
public interface IHttpBlog {

	/** * 最新, 热门, 推荐, 附近, 关注微博文章 */
	class BlogListTask extends BaseTask<Group<Blog>> {
		/**
		 * Feed selector read only by onCreateUrl; it is set once in the constructor, so one task
		 * object always targets one feed.
		 */
		int mType;

		/**
		 * All four fields are put without checks, so a null categoryId or localCity is handed to
		 * mRequestParams as given, unlike PublishTask, which skips empty values.
		 */
		public BlogListTask(int type, int index, String categoryId, String localCity) {
			this.mType = type;

			mRequestParams.put("city", localCity);
			mRequestParams.put("categoryId", categoryId);
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			// Types 1 to 5 each map to their own feed; any other value, for example 0 or 6, falls
			// out of the switch and gets the recommend URL, the same as type 1.
			switch (mType) {
				case 1: // recommend
					return HttpClientApi.URL_blog_Recommend;
				case 2: // hot blog
					return HttpClientApi.URL_blog_Hot;
				case 3: // local blog
					return HttpClientApi.URL_blog_Nearby;
				case 4: // news latest
					return HttpClientApi.URL_blog_Latest;
				case 5: // attention blog
					return HttpClientApi.URL_blog_Attention;
			}
			return HttpClientApi.URL_blog_Recommend;
		}

		@Override
		public Group<Blog> parseResponse(String responseString) {
			Group<Blog> group = new Group<>();
			// optInt gives 0 when count is absent or not a number, and optString gives an empty
			// string when data is absent, so only a reply that is not a JSON object reaches the
			// catch.
			try {
				JSONObject json = new JSONObject(responseString);
				group.setTotalSize(json.optInt("count"));
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Blog.class));
			} catch (JSONException e) {
				// A malformed reply is logged and the Group is returned with nothing set, rather
				// than an exception reaching the caller.
				e.printStackTrace();
			}
			return group;
		}
	}

	/** * 根据用户编号查询用户所有动态 */
	class UserBlogListTask extends BaseTask<Group<Blog>> {

		public UserBlogListTask(String userId, int index) {
			mRequestParams.put("userNo", userId);
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		/**
		 * Sends no userNo, so it differs from the other constructor only by that missing key; the
		 * URL is the same.
		 */
		public UserBlogListTask(int index) {
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_pageBlogBasicByUserNo;
		}

		@Override
		public Group<Blog> parseResponse(String responseString) {
			Group<Blog> group = new Group<>();
			try {
				JSONObject json = new JSONObject(responseString);
				group.setTotalSize(json.optInt("count"));
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Blog.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/** * 查询用户浏览过攻略列表 */
	class UserBlogListByBrowseTask extends BaseTask<Group<Blog>> {

		/**
		 * Only paging fields are sent; the class does not say whose browse history is returned.
		 */
		public UserBlogListByBrowseTask(int index) {
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_browseProblemPage;
		}

		@Override
		public Group<Blog> parseResponse(String responseString) {
			Group<Blog> group = new Group<>();
			try {
				JSONObject json = new JSONObject(responseString);
				group.setTotalSize(json.optInt("count"));
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Blog.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/** * 关注用户微博文章列表 */
	class UserBlogListByAttentionTask extends BaseTask<Group<Blog>> {

		public UserBlogListByAttentionTask( int index) {
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_pageBlogBasicOfFollow;
		}

		@Override
		public Group<Blog> parseResponse(String responseString) {
			Group<Blog> group = new Group<>();
			try {
				JSONObject json = new JSONObject(responseString);
				group.setTotalSize(json.optInt("count"));
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Blog.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/** * 查询微博文章详情 */
	class BlogDetailTask extends BaseTask<Blog> {

		/**
		 * The blog id goes under the generic key id, as in ForwardTask, DeleteTask, LikeUserTask
		 * and LikedTask.
		 */
		public BlogDetailTask(String blogId) {
			mRequestParams.put("id", blogId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_findByBlogId;
		}

		@Override
		public Blog parseResponse(String responseString) {
			// The whole reply is mapped onto Blog directly, with no count/data wrapper as in the
			// list tasks.
			return JsonParseUtils.parseObject(responseString, Blog.class);
		}
	}

	/** * 发布微博 */
	class PublishTask extends BaseTask<String> {

		/** * 发布视频微博文章 */
		public PublishTask(Category category, String content, String videoId, String videoUrl, String provinceName, String cityName) {
			// Video form: type fixed to VIDEO and no picture list, so no pictureUrls key is sent.
			this(category, content, "VIDEO", null, videoId, videoUrl, provinceName, cityName);
		}

		/** * 发布图片微博文章 */
		public PublishTask(Category category, String content, List<String> imgs, String provinceName, String cityName) {
			// Picture form: type fixed to PICTURE and both video values null, so no videoId or
			// videoCover is sent.
			this(category, content, "PICTURE", imgs, null, null, provinceName, cityName);
		}

		/** * 发布视频,图片微博文章 */
		public PublishTask(Category category, String content, String type, List<String> imgs, String videoId, String videoUrl, String provinceName, String cityName) {
			// A null category sends none of the four category keys; otherwise the second-level
			// name and id go together with the parent's name and id from getPname and getPid.
			if (category != null) {
				mRequestParams.put("category", category.getName());//二级分类名字
				mRequestParams.put("categoryId", category.getId());//二级分类ID
				mRequestParams.put("categoryMain", category.getPname());//一级分类名字
				mRequestParams.put("categoryMainId", category.getPid());//一级分类ID
			}

			// resourcesType is always sent, even when the full constructor gets a null type.
			mRequestParams.put("resourcesType", type);//资源类型：PICTURE 图片，VIDEO 视频
			// An empty list counts as no list, so pictureUrls is present only with at least one
			// image.
			if (imgs != null && imgs.size() > 0) {
				mRequestParams.put("pictureUrls", imgs);
			}

			// videoCover depends on videoId: a videoUrl without a videoId is dropped, and a
			// non-empty videoId sends videoUrl as videoCover even when it is null.
			if (!TextUtils.isEmpty(videoId)) {
				mRequestParams.put("videoId", videoId);
				mRequestParams.put("videoCover", videoUrl);
			}

			// TextUtils.isEmpty is true for null and "", so blank content, province and city are
			// left out rather than sent empty.
			if (!TextUtils.isEmpty(content)) {
				mRequestParams.put("content", content);
			}

			if (!TextUtils.isEmpty(provinceName)) {
				mRequestParams.put("provinceName", provinceName);
			}

			if (!TextUtils.isEmpty(cityName)) {
				mRequestParams.put("cityName", cityName);
			}
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_postBlog;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}

	/** * 转发 */
	class ForwardTask extends BaseTask<String> {

		public ForwardTask(String blogId) {
			mRequestParams.put("id", blogId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_forward;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}


	/** * 根据微博编号删除微博 */
	class DeleteTask extends BaseTask<String> {

		public DeleteTask(String blogId) {
			mRequestParams.put("id", blogId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_deletex;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}

	/** * 删除用户问题浏览列表 */
	class DeleteBrowseTask extends BaseTask<String> {

		public DeleteBrowseTask(List<String> ids) {
			// The whole id list goes under the single key data.
			mRequestParams.put("data", ids);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_deleteBrowse;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}

	/** * 微博点赞用户图像列表 */
	class LikeUserTask extends BaseTask<Group<Account>> {

		/**
		 * Pages the users who liked one blog; the data array is parsed into Account items.
		 */
		public LikeUserTask(String blogId, int index) {
			mRequestParams.put("id", blogId);
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_userLikeList;
		}

		@Override
		public Group<Account> parseResponse(String responseString) {
			Group<Account> group = new Group<>();
			try {
				JSONObject json = new JSONObject(responseString);
				group.setTotalSize(json.optInt("count"));
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Account.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/** * 微博文章点赞或取消 */
	class LikedTask extends BaseTask<String> {

		public LikedTask(String blogId, boolean liked) {
			mRequestParams.put("id", blogId);
			// op holds the new state, true to like and false to cancel.
			mRequestParams.put("op", Boolean.valueOf(liked));
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_like;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}

	/**
	 * Keyword search, paged and parsed like the other blog lists into a Group of Blog.
	 */
	class SearchBlogTask extends BaseTask<Group<Blog>> {
		public SearchBlogTask(String keywords, int index) {
			mRequestParams.put("keywords", keywords);
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_blog_search;
		}

		@Override
		public Group<Blog> parseResponse(String responseString) {
			Group<Blog> group = new Group<>();
			try {
				JSONObject json = new JSONObject(responseString);
				group.setTotalSize(json.optInt("count"));
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Blog.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}
}
