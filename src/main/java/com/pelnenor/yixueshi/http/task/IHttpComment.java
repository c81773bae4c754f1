/*
 * Builds the comment requests: posting, replying, paging comments and replies, liking and
 * deleting. Each constructor loads mRequestParams, onCreateUrl returns the HttpClientApi address,
 * and parseResponse either maps the reply to a String through JsonParseUtils or, for the two paged
 * lists, reads count as the Group total and the data array as Comment items.
 */
package com.pelnenor.yixueshi.http.task;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.model.Group;

import org.json.JSONException;
import org.json.JSONObject;

/** * 评论相关 */
public interface IHttpComment {

	/** * 发表评论 */
	class PostCommentTask extends BaseTask<String> {

		/**
		 * type goes out as commentType and id as contentId, the same pair of keys
		 * GetCommentListTask sends when paging comments.
		 */
		public PostCommentTask(String type, String id, String content) {
			mRequestParams.put("commentType", type);
			mRequestParams.put("contentId", id);
			mRequestParams.put("content", content);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_comment_postComment;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}

	/** * 回复评论 */
	class ReplyCommentTask extends BaseTask<String> {

		/**
		 * userNo and commentId are sent with the text; unlike PostCommentTask, no commentType is
		 * sent.
		 */
		public ReplyCommentTask(String userNo, String commentId, String content) {
			mRequestParams.put("userNo", userNo);
			mRequestParams.put("commentId", commentId);
			mRequestParams.put("content", content);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_comment_replyComment;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}

	/** * 获取评论列表 */
	class GetCommentListTask extends BaseTask<Group<Comment>> {

		public GetCommentListTask(String contentId, String type, int index) {
			mRequestParams.put("contentId", contentId);
			mRequestParams.put("commentType", type);
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_comment_pageComment;
		}

		@Override
		public Group<Comment> parseResponse(String responseString) {
			Group<Comment> group = new Group<>();
			try {
				// A missing count reads as 0 through optInt; a reply that is not a JSON object is
				// logged in the catch and the Group is returned with nothing set.
				JSONObject json = new JSONObject(responseString);
				group.setTotalSize(json.optInt("count"));
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Comment.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/** * 获取评论的回复列表 */
	class GetReplyCommentListTask extends BaseTask<Group<Comment>> {

		public GetReplyCommentListTask(String commentId, boolean isLatest, int index) {
			mRequestParams.put("commentId", commentId);
			// isLatest is boxed to Boolean and sent as given; nothing else in the task changes
			// with it.
			mRequestParams.put("isLatest", Boolean.valueOf(isLatest));
			mRequestParams.put("index", index);
			mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_comment_pageReplyComment;
		}

		@Override
		public Group<Comment> parseResponse(String responseString) {
			Group<Comment> group = new Group<>();
			try {
				JSONObject json = new JSONObject(responseString);
				group.setTotalSize(json.optInt("count"));
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Comment.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}

	/** * 评论点赞或取消 */
	class LikedCommentTask extends BaseTask<String> {

		public LikedCommentTask(String commentId, boolean liked) {
			mRequestParams.put("commentId", commentId);
			// op is the new like state, true to like and false to cancel, keyed by commentId.
			mRequestParams.put("op", Boolean.valueOf(liked));
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_comment_like;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}

	/** * 删除评论 */
	class DeleteCommentTask extends BaseTask<String> {

		public DeleteCommentTask(String commentId) {
			// Keyed by commentId, not the generic id used by IHttpBlog's DeleteTask.
			mRequestParams.put("commentId", commentId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_comment_delete;
		}

		@Override
		public String parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, String.class);
		}
	}
}
