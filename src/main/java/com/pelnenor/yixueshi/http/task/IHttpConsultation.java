/*
 * Groups the app's question, answer and consultation network requests as nested task classes, each
 * extending BaseTask with its own result type. A task's constructor records the inputs, either as
 * key/value pairs in the inherited mRequestParams or, for the publish tasks, as one JSON string in
 * mContentData built from a ConsultationPublish bean. onCreateUrl then names the HttpClientApi
 * endpoint, and parseResponse turns the reply text into the result. Paged list tasks send index
 * and size and read a JSON object whose count becomes the group's total and whose data array
 * becomes its list. Detail and order tasks parse the whole reply into one model object, while most
 * action tasks hand back the reply text.
 */
package com.pelnenor.yixueshi.http.task;

import android.text.TextUtils;

import com.qualedex.component.utils.JsonParseUtils;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.model.ConsultationQ;
import com.pelnenor.yixueshi.model.ConsultationQA;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.model.RichTextBlock;
import com.pelnenor.yixueshi.model.responsebean.ConsultationActivityInfoResponse;
import com.pelnenor.yixueshi.model.responsebean.ConsultationPublish;
import com.pelnenor.yixueshi.model.responsebean.OrderGenerateResponse;
import com.pelnenor.yixueshi.model.responsebean.OrderPayResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no methods and only holds task classes; classes nested in an interface are implicitly
 * public and static, so callers create them as IHttpConsultation.AnswerListTask and so on without
 * an outer instance.
 */
public interface IHttpConsultation {

    //***********************************************************************
    //  获取回答列表
    //***********************************************************************
    // type: 1.推荐榜, 2.支持榜, 4.最新回答, 5.关注
    public static class AnswerListTask extends BaseTask<Group<Answer>> {
        /**
         * Only selects the endpoint in onCreateUrl; it is never put into mRequestParams, so the
         * server does not receive the type as a parameter.
         */
        int mType;

        /**
         * Stores problemId and categorySonId exactly as given, with no null or empty check, and
         * fixes the page length to PelnenorConfig.PAGE_SIZE; the two constructors differ only in
         * where size comes from.
         */
        public AnswerListTask(final String problemId, final String categorySonId, final int type, final int index) {
            super();
            this.mType = type;
            mRequestParams.put("problemId", problemId);
            mRequestParams.put("categorySonId", categorySonId);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        /**
         * Same as the constructor above except that the caller picks the page length; for example
         * size 3 with index 1 asks for three items at page index 1 instead of PAGE_SIZE items.
         */
        public AnswerListTask(final String problemId, final String categorySonId, final int type, final int index, final int size) {
            super();
            this.mType = type;
            mRequestParams.put("problemId", problemId);
            mRequestParams.put("categorySonId", categorySonId);
            mRequestParams.put("index", index);
            mRequestParams.put("size", size);
        }

        /**
         * Maps mType to an endpoint: 1 gives the recommended board, 2 the supported board, 4 the
         * newest answers and 5 the followed ones. Any other value, including 3 or 0, falls to the
         * default branch and gets the recommended board, so the returned URL is never the initial
         * null.
         */
        @Override
        public String onCreateUrl() {
            String url = null;
            switch (mType) {
                case 1: { // 推荐榜
                    url = HttpClientApi.URL_answer_answerRecommendPage;
                }
                break;
                case 2: { // 支持榜
                    url = HttpClientApi.URL_answer_answerSupportPage;
                }
                break;
                case 4: { // 最新回答
                    url = HttpClientApi.URL_answer_answerNewestPage;
                }
                break;
                case 5: { // 关注
                    url = HttpClientApi.URL_answer_answerFollowPage;
                }
                break;
                default: {
                    url = HttpClientApi.URL_answer_answerRecommendPage;
                }
                break;
            }
            return url;
        }

        /**
         * If the reply is not a JSON object, the JSONException is only printed and the freshly
         * built Group is returned with no total or list set. A caller therefore gets no exception
         * and must tell a failed parse from an empty page by inspecting the group.
         */
        @Override
        public Group<Answer> parseResponse(String response) {
            Group<Answer> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                // optInt yields 0 when count is missing or not numeric, so a reply without count
                // reports a total of zero.
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                // optString yields an empty string when data is absent; what parseArray returns
                // for that input is decided inside JsonParseUtils.
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Answer.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    //  获取回答列表
    //***********************************************************************
    class AnswerListByUserNoTask extends BaseTask<Group<Answer>> {
        /**
         * Lists answers written by another user, whose number goes out under the key userNo, with
         * the shared index plus PAGE_SIZE paging.
         */
        public AnswerListByUserNoTask(String otherUserNo, int index) {
            super();
            mRequestParams.put("userNo", otherUserNo);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_answer_answerList;
        }

        /**
         * Uses the same count and data handling as AnswerListTask, so the same results follow for
         * a missing count or a reply that is not JSON.
         */
        @Override
        public Group<Answer> parseResponse(String response) {
            Group<Answer> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Answer.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    //  根据标题分页查询回答
    //***********************************************************************
    class AnswerListByNameLikeTask extends BaseTask<Group<Answer>> {
        /**
         * Forwards the title search text under the key name with no trimming or empty check, so
         * any filtering of the text happens before the task is built.
         */
        public AnswerListByNameLikeTask(String name, int index) {
            super();
            mRequestParams.put("name", name);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_answer_findAnswerNameLike;
        }

        /**
         * Parses each found item as an Answer; on a JSON error the group comes back as
         * constructed.
         */
        @Override
        public Group<Answer> parseResponse(String response) {
            Group<Answer> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Answer.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

	/**
	 * Posts a new answer to a question as a JSON body instead of as parameters: the question id
	 * goes into the bean's id field and the rich text blocks into its dtos field.
	 */
	public static class PublishAnswerTask extends BaseTask<String> {
        public PublishAnswerTask(String problemId, List<RichTextBlock> dtos) {
            super();
			ConsultationPublish params = new ConsultationPublish();
            params.setId(problemId);
            params.setDtos(dtos);
            // The serialized bean is the task's only input, since nothing is put into
            // mRequestParams here.
            mContentData = JsonParseUtils.toJSONString(params);
        }

        @Override
		public String onCreateUrl() {
			return HttpClientApi.URL_answer_releaseAnswer;
        }

		/**
		 * Parses the reply into a String through JsonParseUtils, unlike several action tasks
		 * further down that return the reply text unchanged.
		 */
		@Override
		public String parseResponse(String response) {
			return JsonParseUtils.parseObject(response, String.class);
        }
    }

    //***********************************************************************
    //  根据用户编号查询问题, 我发出的
    //***********************************************************************
    class QuestionListByUserNoTask extends BaseTask<Group<Question>> {
        /**
         * Lists the questions a given user has posted, paged by index with PAGE_SIZE items per
         * page.
         */
        public QuestionListByUserNoTask(String userNo, int index) {
            super();
            mRequestParams.put("userNo", userNo);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_problem_problemList;
        }

        /**
         * Items are parsed as Question rather than Answer; the count and data handling is
         * otherwise the same as in the answer lists.
         */
        @Override
        public Group<Question> parseResponse(String response) {
            Group<Question> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Question.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    // 已浏览回答 / 已关注回答
    class AnswerListByFollowBrowseTask extends BaseTask<Group<Answer>> {

        /**
         * Values for queryState: FOLLOW selects followed items and BROWSE selects browsing
         * history. The constructor accepts any string, so only these two constants match a defined
         * meaning.
         */
        public static final String FOLLOW = "FOLLOW"; // 关注
        public static final String BROWSE = "BROWSE"; // 浏览

        /**
         * The type string is sent unchanged under queryState, next to the usual index and
         * PAGE_SIZE values.
         */
        public AnswerListByFollowBrowseTask(String type, int index) {
            super();
            mRequestParams.put("queryState", type);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_problem_browseProblemPage;
        }

        /**
         * Each item is parsed as an Answer, using the shared count and data handling.
         */
        @Override
        public Group<Answer> parseResponse(String response) {
            Group<Answer> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Answer.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    //  查询问题 关注(动态) (我关注的问题)
    //***********************************************************************
    class QuestionListByFollowTask extends BaseTask<Group<Question>> {

        /**
         * Sends only paging values; unlike the by-user tasks, no user number is included in the
         * request.
         */
        public QuestionListByFollowTask(int index) {
            super();
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_problem_followProblemPage;
        }

        /**
         * Items are parsed as Question; a JSON error leaves the group as constructed.
         */
        @Override
        public Group<Question> parseResponse(String response) {
            Group<Question> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Question.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    //  查询我(专家)的会诊列表
    //***********************************************************************
	class ConsultationListExpertMCTask extends BaseTask<Group<Consultation>> {
        /**
         * The state filter goes out under the key state, whereas ConsultationListByExpertTask
         * sends its filter under consultationState, so the two constructors are not
         * interchangeable.
         */
        public ConsultationListExpertMCTask(String consultationState, int index) {
            super();
            mRequestParams.put("state", consultationState);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_consultationExpertPage;
        }

        /**
         * Parses each item as a Consultation with the shared count and data handling.
         */
        @Override
        public Group<Consultation> parseResponse(String response) {
            Group<Consultation> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Consultation.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    // consultationType:
    //  1. VIEW_CONSULTATION 查看会诊
    //  2. ATTENTION_CONSULTATION 关注会诊
    // 查询已浏览会诊分页列表 / 查询已关注会诊分页列表
    //***********************************************************************
	class ConsultationListByFollowBrowseTask extends BaseTask<Group<Consultation>> {

        /**
         * Values for countType: VIEW_CONSULTATION lists browsed consultations and
         * ATTENTION_CONSULTATION lists followed ones. FollowConsultationTask also sends
         * ATTENTION_CONSULTATION, so editing this constant changes that request as well.
         */
        public static final String VIEW_CONSULTATION = "VIEW_CONSULTATION"; // 查看会诊
        public static final String ATTENTION_CONSULTATION = "ATTENTION_CONSULTATION"; // 关注会诊

        /**
         * The chosen constant is sent unchanged under countType with the usual paging values; it
         * is not checked against the two constants.
         */
        public ConsultationListByFollowBrowseTask(String consultationType, int index) {
            super();
            mRequestParams.put("countType", consultationType);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_FollowBrowsePage;
        }

        @Override
        public Group<Consultation> parseResponse(String response) {
            Group<Consultation> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Consultation.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    //  查询专家的会诊列表
    //***********************************************************************
	class ConsultationListByExpertTask extends BaseTask<Group<Consultation>> {
        /**
         * Lists one expert's consultations filtered by state; the expert number and the state are
         * passed through without checks, next to the paging values.
         */
        public ConsultationListByExpertTask(String expertUserNo, String consultationState, int index) {
            super();
            mRequestParams.put("expertUserNo", expertUserNo);
            mRequestParams.put("consultationState", consultationState);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_consultationPage;
        }

        @Override
        public Group<Consultation> parseResponse(String response) {
            Group<Consultation> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Consultation.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    //  查询我的会诊列表
    //***********************************************************************
	class ConsultationListByUserTask extends BaseTask<Group<Consultation>> {
		/**
		 * Only index and PAGE_SIZE are sent, with no user number or state filter.
		 */
		public ConsultationListByUserTask(int index) {
            super();
			mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
		public String onCreateUrl() {
			return HttpClientApi.URL_consultation_findByUserconsultation;
        }

        @Override
		public Group<Consultation> parseResponse(String response) {
            Group<Consultation> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Consultation.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    //  根据用户查询会诊列表
    //***********************************************************************
    class ConsultationListByUserNoTask extends BaseTask<Group<Consultation>> {
        /**
         * Lists the consultations of another user, whose number is sent under userNo.
         */
        public ConsultationListByUserNoTask(String otherUserNo, int index) {
            super();
            mRequestParams.put("userNo", otherUserNo);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_consultationList;
        }

        @Override
        public Group<Consultation> parseResponse(String response) {
            Group<Consultation> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Consultation.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    //***********************************************************************
    //  根据标题分页查询会诊
    //***********************************************************************
	class ConsultationListByNameLikeTask extends BaseTask<Group<Consultation>> {
        /**
         * Title search for consultations: the search text goes out unchanged under name, paged
         * like the other lists.
         */
        public ConsultationListByNameLikeTask(String name, int index) {
            super();
            mRequestParams.put("name", name);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_findConsultationNameLike;
        }

        @Override
        public Group<Consultation> parseResponse(String response) {
            Group<Consultation> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Consultation.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

	//***********************************************************************
	//  根据OrderNumber查询会诊信息
	//***********************************************************************
    class ConsultationByOrderNumberTask extends BaseTask<Consultation> {
        /**
         * Fetches one consultation by order number. The whole reply is parsed as a Consultation,
         * with no count and data envelope.
         */
        public ConsultationByOrderNumberTask(String orderNumber) {
            super();
            mRequestParams.put("orderNumber", orderNumber);
		}

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_consultation_findByOrderNumber;
		}

		/**
		 * Returns whatever JsonParseUtils.parseObject yields for this reply; handling of malformed
		 * text is left to that utility.
		 */
		@Override
		public Consultation parseResponse(String response) {
			return JsonParseUtils.parseObject(response, Consultation.class);
		}
    }

    //***********************************************************************
    //  根据OrderNumber查询会诊详情
    //***********************************************************************
    class ConsultationByOrderNumberDetailsTask extends BaseTask<Consultation> {
        /**
         * Takes the same input and gives the same result type as ConsultationByOrderNumberTask;
         * only the endpoint differs.
         */
        public ConsultationByOrderNumberDetailsTask(String orderNumber) {
            super();
            mRequestParams.put("orderNumber", orderNumber);
        }

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_consultation_findByOrderNumberDetails;
        }

		@Override
		public Consultation parseResponse(String response) {
			return JsonParseUtils.parseObject(response, Consultation.class);
        }
	}


    //***********************************************************************
    //  查询回答详情
    //***********************************************************************
	class ConsultationByAnswerDetailsTask extends BaseTask<ConsultationQA> {
        /**
         * Takes the question id first and the answer id second; swapping the arguments sends each
         * value under the other key.
         */
        public ConsultationByAnswerDetailsTask(String problemId, String answerId) {
            super();
            mRequestParams.put("answerId", answerId);
            mRequestParams.put("problemId", problemId);
        }

        @Override
		public String onCreateUrl() {
			return HttpClientApi.URL_answer_findByAnswerDetails;
        }

        /**
         * Parses the whole reply into one ConsultationQA.
         */
        @Override
		public ConsultationQA parseResponse(String response) {
			return JsonParseUtils.parseObject(response, ConsultationQA.class);
		}
	}

    //***********************************************************************
    //  查询下一个回答详情
    //***********************************************************************
	class ConsultationByNextAnswerDetailsTask extends BaseTask<ConsultationQA> {
		/**
		 * Sends the current answer's id under the same answerId key the details task uses. Only
		 * the endpoint differs, and the result is also a ConsultationQA.
		 */
		public ConsultationByNextAnswerDetailsTask(String problemId, String currAnswerId) {
            super();
			mRequestParams.put("answerId", currAnswerId);
            mRequestParams.put("problemId", problemId);
        }

        @Override
		public String onCreateUrl() {
			return HttpClientApi.URL_answer_findByNextAnswerDetails;
		}

		@Override
		public ConsultationQA parseResponse(String response) {
			return JsonParseUtils.parseObject(response, ConsultationQA.class);
		}
	}

    //***********************************************************************
    //  查询问题详情
    //***********************************************************************
    class ConsultationByProblemDetailsTask extends BaseTask<ConsultationQ> {
        /**
         * Fetches one question's details by id; the reply parses into a ConsultationQ.
         */
        public ConsultationByProblemDetailsTask(String problemId) {
            super();
            mRequestParams.put("problemId", problemId);
        }

		@Override
		public String onCreateUrl() {
			return HttpClientApi.URL_problem_findByProblemDetails;
        }

		@Override
		public ConsultationQ parseResponse(String response) {
			return JsonParseUtils.parseObject(response, ConsultationQ.class);
        }
    }

    //***********************************************************************
    //  方案累计
    //***********************************************************************
    class SolutionCumulativeTask extends BaseTask<String> {

        /**
         * Has no constructor of its own and puts nothing into mRequestParams, so the request
         * carries no parameters set by this task.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_solutionCumulative;
        }

        /**
         * The reply text is returned unchanged, with no parsing.
         */
        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    // countType
    // ATTENTION_QUESTION           // 关注
    // UN_ATTENTION_QUESTION        // 取消关注
    // FORWARD_QUESTION             // 问题转发
    // DELETE_QUESTION              // 删除问题
    class FollowOrDeleteOrForwardProblemTask extends BaseTask<String> {

        /**
         * countType values: follow, unfollow, forward and delete all use the one endpoint, so
         * deleting a question is this same task built with TYPE_DELETE.
         */
        public static final String TYPE_FOLLOW = "ATTENTION_QUESTION"; // 关注问题
        public static final String TYPE_UNFOLLOW = "UN_ATTENTION_QUESTION"; // 取消关注
        public static final String TYPE_FORWARD_QUESTION = "FORWARD_QUESTION"; // 转发问题
        public static final String TYPE_DELETE = "DELETE_QUESTION"; // 删除问题

        // type 取本类的 TYPE_* 常量
        public FollowOrDeleteOrForwardProblemTask(String problemId, String type) {
            super();
            // Both values are sent as given; the type string is not checked against the TYPE_*
            // constants.
            mRequestParams.put("problemId", problemId); // 问题id
            mRequestParams.put("countType", type); // 关注, 取消关注, 转发问题, 删除问题
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_problem_followProblem;
        }

        /**
         * Returns the raw reply text, so any status in it must be read by the caller.
         */
        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    // answerCountType
    // SUPPORT_ANSWER		//支持
    // UN_SUPPORT_ANSWER	//取消支持
    // OPPOSE_ANSWER		//反对
    // UN_OPPOSE_ANSWER     //取消反对
    // FORWARD_ANSWER       // 回答转发
    // DELETE_ANSWER        // 删除回答
    class AnswerOperationTask extends BaseTask<String> {

        /**
         * answerCountType values covering support, opposition, the reversal of each, forwarding
         * and deletion, all sent to the same endpoint.
         */
        public static final String SUPPORT_ANSWER = "SUPPORT_ANSWER"; // 支持
        public static final String UN_SUPPORT_ANSWER = "UN_SUPPORT_ANSWER"; // 取消支持
        public static final String OPPOSE_ANSWER = "OPPOSE_ANSWER"; // 反对
        public static final String UN_OPPOSE_ANSWER = "UN_OPPOSE_ANSWER"; // 取消反对
        public static final String FORWARD_ANSWER = "FORWARD_ANSWER"; // 回答转发
        public static final String DELETE_ANSWER = "DELETE_ANSWER"; // 删除回答

        // type 取本类的常量
        public AnswerOperationTask(String answerId, String type) {
            super();
            // The type string that follows is sent unchanged; nothing restricts it to the
            // constants above.
            mRequestParams.put("answerId", answerId); // 回答Id
            mRequestParams.put("answerCountType", type);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_answer_operationAnswer;
        }

        /**
         * Returns the raw reply text without parsing.
         */
        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 邀请回答
     */
    class AnswerInvitationTask extends BaseTask<String> {

        /**
         * Sends one question id and one user number per request, so inviting several users takes
         * several tasks.
         */
        public AnswerInvitationTask(String problemId, String userNo) {
            super();
            mRequestParams.put("problemId", problemId);
            mRequestParams.put("userNo", userNo);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_answer_answerInvitation;
        }

        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 查询问题关注人分页列表
     */
    class FollowProblemUserTask extends BaseTask<Group<Account>> {

        /**
         * Lists the users following a question; each item is parsed as an Account.
         */
        public FollowProblemUserTask(String problemId, int index) {
            super();
            mRequestParams.put("problemId", problemId);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_problem_followProblemUserList;
        }

        @Override
        public Group<Account> parseResponse(String response) {
            Group<Account> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
                group.setList(JsonParseUtils.parseArray(json.optString("data"), Account.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return group;
        }
    }

    // type:
    // 1. ATTENTION_CONSULTATION 关注会诊
    // 2. UN_ATTENTION_CONSULTATION 取消关注会诊
    // 3. FORWARD_CONSULTATION 会诊转发
    class FollowConsultationTask extends BaseTask<String> {

        /**
         * Turns the int type into a countType string: 1 gives ATTENTION_CONSULTATION, 2 gives
         * UN_ATTENTION_CONSULTATION and 3 gives FORWARD_CONSULTATION. Any other value matches no
         * case and has no default, so only orderNumber is sent and countType is absent.
         */
        public FollowConsultationTask(String orderNumber, int type) {
            super();
            mRequestParams.put("orderNumber", orderNumber);
            switch (type) {
                case 1: { // 关注
                    // Reuses the constant from ConsultationListByFollowBrowseTask, while the other
                    // two cases use string literals.
                    mRequestParams.put("countType", ConsultationListByFollowBrowseTask.ATTENTION_CONSULTATION);
                }
                break;
                case 2: { // 取消关注
                    mRequestParams.put("countType", "UN_ATTENTION_CONSULTATION");
                }
                break;
                case 3: { // 转发
                    mRequestParams.put("countType", "FORWARD_CONSULTATION");
                }
                break;
            }
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_followConsultation;
        }

        /**
         * Returns the raw reply text unchanged.
         */
        @Override
        public String parseResponse(String response) {
            return response;
        }
    }

    /**
     * 会诊关注人列表
     */
    class FollowConsultationUserListTask extends BaseTask<Group<Account>> {

        /**
         * Lists the users following a consultation, identified by order number; each item is
         * parsed as an Account.
         */
        public FollowConsultationUserListTask(String orderNumber, int index) {
            super();
            mRequestParams.put("orderNumber", orderNumber);
            mRequestParams.put("index", index);
            mRequestParams.put("size", PelnenorConfig.PAGE_SIZE);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_followConsultationUserList;
        }

        @Override
        public Group<Account> parseResponse(String response) {
            Group<Account> group = new Group<>();
            try {
                JSONObject json = new JSONObject(response);
                final int totalSize = json.optInt("count");
                group.setTotalSize(totalSize);
				group.setList(JsonParseUtils.parseArray(json.optString("data"), Account.class));
			} catch (JSONException e) {
				e.printStackTrace();
            }
            return group;
        }

    }

    // 查询活动信息
    public static class ConsultationActivityInfoTask extends BaseTask<ConsultationActivityInfoResponse> {

        /**
         * Sends no parameters of its own; the whole reply parses into
         * ConsultationActivityInfoResponse.
         */
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_activity_ateacher_activityInfo;
        }

        @Override
        public ConsultationActivityInfoResponse parseResponse(String response) {
            return JsonParseUtils.parseObject(response, ConsultationActivityInfoResponse.class);
        }
    }

    // 保存，发布，未支付会诊
    class PublishConsultationTask extends BaseTask<OrderGenerateResponse> {
        /**
         * Builds the body for a new consultation order from the title, the department, the content
         * blocks and the activity, type and expert ids. Every setter is called even when its
         * argument is null, so how nulls appear in the JSON depends on
         * JsonParseUtils.toJSONString.
         */
        public PublishConsultationTask(
                String title,
                Category category,
                List<RichTextBlock> dto,
                String activityId,
                String consultationTypeId,
                String expertUserNo) {
            super();
            ConsultationPublish params = new ConsultationPublish();
            params.setTitle(title);
            // When category is null, no category field is set at all.
            if (category != null) {
                // TextUtils.isEmpty is true for a null or empty parent name, which marks a
                // top-level department: its own id and name fill categoryId and categoryName. For
                // a sub-department those fields take the child, and pid and pname fill the main
                // fields, so a child sends four category fields and a top-level department sends
                // two.
                if (TextUtils.isEmpty(category.getPname())) { // 顶级科室
                    params.setCategoryId(category.getId());
                    params.setCategoryName(category.getName());
                } else { // 子科室
                    params.setCategoryId(category.getId());
                    params.setCategoryName(category.getName());
                    params.setCategoryMainId(category.getPid());
                    params.setCategoryMainName(category.getPname());
                }
            }
            params.setDto(dto);
            params.setActivityId(activityId);
            params.setConsultationTypeId(consultationTypeId);
            params.setExpertUserNo(expertUserNo);

            mContentData = JsonParseUtils.toJSONString(params);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_consultationPlaceAnOrder;
        }

        /**
         * The reply parses into OrderGenerateResponse as one object.
         */
        @Override
        public OrderGenerateResponse parseResponse(String response) {
            return JsonParseUtils.parseObject(response, OrderGenerateResponse.class);
        }
    }

    // 发表提问
    class PublishQuestionTask extends BaseTask<String> {

        /**
         * Builds a question body that can also carry the numbers of users to invite, all sent in
         * one JSON body rather than as parameters.
         */
        public PublishQuestionTask(
                String title,
                Category category,
                List<RichTextBlock> dto,
                List<String> invitationUserNo) {
            super();
            ConsultationPublish params = new ConsultationPublish();
            params.setTitle(title);
            if (category != null) {
                // A top-level department is written to categoryMainId and categoryMainName here
                // and categoryId is left unset, the reverse of PublishConsultationTask.
                // Sub-departments fill both pairs the same way in both tasks.
                if (TextUtils.isEmpty(category.getPname())) { // 顶级科室
                    params.setCategoryMainId(category.getId());
                    params.setCategoryMainName(category.getName());
                } else { // 子科室
                    params.setCategoryId(category.getId());
                    params.setCategoryName(category.getName());
                    params.setCategoryMainId(category.getPid());
                    params.setCategoryMainName(category.getPname());
                }
            }
            params.setDto(dto);
            params.setInvitationUserNo(invitationUserNo);

            mContentData = JsonParseUtils.toJSONString(params);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_problem_carryProblem;
        }

        @Override
        public String parseResponse(String response) {
            // Parses the reply into a String, like PublishAnswerTask.
            return JsonParseUtils.parseObject(response, String.class);
        }
    }

    // 发表会诊意见  会诊中
    class PublishConsultationExpertAnswerTask extends BaseTask<String> {
        /**
         * Posts an expert's opinion on a running consultation. The blocks go into dtos, the field
         * PublishAnswerTask uses, whereas PublishConsultationContinueTask writes dto.
         */
        public PublishConsultationExpertAnswerTask(String orderNumber, List<RichTextBlock> dtos) {
            super();
            ConsultationPublish params = new ConsultationPublish();
            params.setOrderNumber(orderNumber);
            params.setDtos(dtos);
            mContentData = JsonParseUtils.toJSONString(params);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_consultationExpertAnswer;
        }

        @Override
        public String parseResponse(String response) {
            return JsonParseUtils.parseObject(response, String.class);
        }
    }

    // 延续支付 发布回答
    class PublishConsultationContinueTask extends BaseTask<String> {
		/**
		 * The content goes into the dto field, not dtos, so the setter used here must stay matched
		 * to this endpoint.
		 */
		public PublishConsultationContinueTask(String orderNumber, List<RichTextBlock> dto) {
            super();
			ConsultationPublish params = new ConsultationPublish();
            params.setOrderNumber(orderNumber);
			params.setDto(dto);
			mContentData = JsonParseUtils.toJSONString(params);
        }

        @Override
		public String onCreateUrl() {
			return HttpClientApi.URL_consultation_consultationContinue;
        }

        @Override
		public String parseResponse(String response) {
			return JsonParseUtils.parseObject(response, String.class);
        }
    }

    // 会诊支付
    class ExpertEndConsultationPaymentTask extends BaseTask<OrderPayResponse> {
		/**
		 * The int payPrice is sent under the key number and payMethod under channelType; the reply
		 * parses into OrderPayResponse.
		 */
		public ExpertEndConsultationPaymentTask(String orderNumber, int payPrice, String payMethod) {
            super();
            mRequestParams.put("orderNumber", orderNumber); // 订单号
            mRequestParams.put("number", payPrice);
			mRequestParams.put("channelType", payMethod); // 支付方式
        }

        @Override
		public String onCreateUrl() {
			return HttpClientApi.URL_consultation_consultationPayment;
        }

        @Override
		public OrderPayResponse parseResponse(String response) {
			return JsonParseUtils.parseObject(response, OrderPayResponse.class);
        }
    }

    // 专家撤销会诊
    class ExpertRevokeConsultationTask extends BaseTask<String> {
        /**
         * The reason text is sent under expertRevokeConsultation, while the user-side
         * ConsultationRevokeTask uses the key revokeConsultation.
         */
        public ExpertRevokeConsultationTask(String orderNumber, String revokeConsultation) {
            super();
            mRequestParams.put("orderNumber", orderNumber);
            mRequestParams.put("expertRevokeConsultation", revokeConsultation);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_expertRevokeConsultation;
        }

        @Override
        public String parseResponse(String response) {
            return JsonParseUtils.parseObject(response, String.class);
        }
    }

    // 专家结束会诊
    class ExpertEndConsultationTask extends BaseTask<String> {
        /**
         * endQuestions is sent unchanged along with the order number; the reply is parsed as a
         * String.
         */
        public ExpertEndConsultationTask(String orderNumber, String endQuestions) {
            super();
            mRequestParams.put("orderNumber", orderNumber);
            mRequestParams.put("endQuestions", endQuestions);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_expertEndConsultation;
        }

        @Override
        public String parseResponse(String response) {
            return JsonParseUtils.parseObject(response, String.class);
        }
    }

    // 用户撤销会诊
    class ConsultationRevokeTask extends BaseTask<String> {
        /**
         * Unlike the expert revoke task, this one returns the reply text unchanged instead of
         * parsing it as a String.
         */
        public ConsultationRevokeTask(String orderNumber, String revokeConsultation) {
            super();
            mRequestParams.put("orderNumber", orderNumber);
			mRequestParams.put("revokeConsultation", revokeConsultation);
        }

        @Override
		public String onCreateUrl() {
			return HttpClientApi.URL_consultation_consultationRevoke;
        }

        @Override
		public String parseResponse(String response) {
			return response;
		}
	}

    // 删除回答浏览记录
    class DeleteAnswerBrowseTask extends BaseTask<String> {
        /**
         * Puts the whole list under one data key; how a List value is encoded in the request
         * depends on how mRequestParams is serialized.
         */
        public DeleteAnswerBrowseTask(List<String> data) {
            super();
            mRequestParams.put("data", data);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_answer_deleteAnswerBrowse;
        }

        @Override
        public String parseResponse(String response) {
            return JsonParseUtils.parseObject(response, String.class);
        }
    }

    // 删除会诊浏览记录
    class DeleteConsultationBrowseTask extends BaseTask<String> {
        /**
         * Has the same shape as DeleteAnswerBrowseTask, with its own endpoint constant and the
         * list under data.
         */
        public DeleteConsultationBrowseTask(List<String> data) {
            super();
            mRequestParams.put("data", data);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_consultation_deleteAnswerBrowse;
        }

        @Override
        public String parseResponse(String response) {
            return JsonParseUtils.parseObject(response, String.class);
        }
    }

}
