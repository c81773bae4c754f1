/*
 * Course requests: a list by category, one course's detail, and its installment channels. Each
 * sends a single value under the key id and parses the reply directly with JsonParseUtils, as an
 * array for the two lists and as one Course object for the detail.
 */
package com.pelnenor.yixueshi.http.task;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.model.InstallmentChannel;

import java.util.List;

/** * 课程相关API接口 */
public interface IHttpCourse {

	/**
	 * The category id uses the same key id that GetCourseDetail and GetCourseStage use for a
	 * course id, so only the URL tells the requests apart.
	 */
	class GetCourseList extends BaseTask<List<Course>> {

		public GetCourseList(String courseCategoryId) {
			mRequestParams.put("id", courseCategoryId);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_COURSE_LIST;
		}

		@Override
		public List<Course> parseResponse(String responseString) {
			return JsonParseUtils.parseArray(responseString, Course.class);
		}
	}

	class GetCourseDetail extends BaseTask<Course> {

		public GetCourseDetail(String id) {
			mRequestParams.put("id", id);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_COURSE_DETAIL;
		}

		@Override
		public Course parseResponse(String responseString) {
			return JsonParseUtils.parseObject(responseString, Course.class);
		}
	}

	class GetCourseStage extends BaseTask<List<InstallmentChannel>> {

		public GetCourseStage(String id) {
			mRequestParams.put("id", id);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_COURSE_STAGE;
		}

		@Override
		public List<InstallmentChannel> parseResponse(String responseString) {
			return JsonParseUtils.parseArray(responseString, InstallmentChannel.class);
		}
	}
}
