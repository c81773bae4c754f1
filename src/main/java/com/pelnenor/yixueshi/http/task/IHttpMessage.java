/*
 * Notification requests as BaseTask subclasses: marking one notice or all notices read, and
 * fetching a page of notices for a group. Each constructor fills mRequestParams and onCreateUrl
 * names the HttpClientApi endpoint. parseResponse returns the raw body for the two read-state
 * tasks, and a Group built from "count" and "data" for the list.
 */
package com.pelnenor.yixueshi.http.task;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Message;

import org.json.JSONException;
import org.json.JSONObject;

public interface IHttpMessage {

	/**
	 * 全部设置已读
	 */
	public class ChangeReadStateAll extends BaseTask<String> {

		public ChangeReadStateAll() {

		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_notice_changeReadAll;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}

	/**
	 * 设置已读
	 */
	public class ChangeReadState extends BaseTask<String> {

		public ChangeReadState(int id) {
			this.mRequestParams.put("id", id);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_notice_changeReadState;
		}

		@Override
		public String parseResponse(String arg) {
			return arg;
		}
	}

	/**
	 * 消息列表
	 */
	public class GetMessageList extends BaseTask<Group<Message>> {

		public GetMessageList(String group, int start) {
			this.mRequestParams.put("group", group);
			this.mRequestParams.put("index", start);
			this.mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_notice_list;
		}

		/**
		 * A missing "count" gives a total of 0. If the body is not a JSON object, the exception is
		 * logged and the Group is returned before any total or list is set.
		 */
		@Override
		public Group<Message> parseResponse(String arg) {
			Group<Message> group = new Group<Message>();
			try {
				JSONObject responseObject = new JSONObject(arg);
				group.setTotalSize(responseObject.optInt("count"));
				String data = responseObject.optString("data");
				group.setList(JsonParseUtils.parseArray(data, Message.class));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return group;
		}
	}
}
