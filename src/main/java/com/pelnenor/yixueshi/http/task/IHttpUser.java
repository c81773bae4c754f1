/*
 * Groups the user-account requests as nested BaseTask subclasses: login by SMS code or by
 * password, registration, password change, profile update and signature update. Each constructor
 * fills the inherited mRequestParams map. onCreateUrl picks the endpoint from HttpClientApi, and
 * parseResponse turns the raw response body into the task's result type. Passwords pass through
 * SecurityUtils.encryptMD5 before they enter the params. The SMS code in the first Login
 * constructor is the exception and goes in as given. Login and Register yield a User, while the
 * other three tasks return the body string unchanged.
 */
package com.pelnenor.yixueshi.http.task;

import android.text.TextUtils;

import com.qualedex.component.utils.JsonParseUtils;
import com.qualedex.component.utils.SecurityUtils;
import com.pelnenor.yixueshi.http.HttpClientApi;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public interface IHttpUser {

    /**
     * 系统登录
     */
    class Login extends BaseTask<User> {

        /**
         * 验证码方式登录
         *
         * @param mobile 手机号码
         * @param smsCode 验证码
         */
        public Login(String mobile, String smsCode, String captchaToken) {
            // The SMS code travels in the password field and the captcha token in smsToken.
            // authType is what tells the two login modes apart, while grant_type stays password in
            // both.
            mRequestParams.put("username", mobile);
            mRequestParams.put("password", smsCode);
            mRequestParams.put("smsToken", captchaToken);
            mRequestParams.put("scopes", "all");
            mRequestParams.put("authType", "smscode");
            mRequestParams.put("grant_type", "password");
        }

        /**
         * 帐号密码方式登录
         *
         * @param mobile  手机号码
         * @param pwd 登录密码
         */
        public Login(String mobile, String pwd) {
            mRequestParams.put("username", mobile);
            // Only the hash of the password is sent, unlike the SMS path above, where the code is
            // sent exactly as typed.
            mRequestParams.put("password", SecurityUtils.encryptMD5(pwd));
            mRequestParams.put("scopes", "all");
            mRequestParams.put("authType", "password");
            mRequestParams.put("grant_type", "password");
        }
        
        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_LOGIN;
        }

        @Override
        public User parseResponse(String responseData) {
            try {
                // Expects a JSON object with a userinfo string holding the User JSON and an
                // accessToken string. A missing key throws JSONException, which is printed, and
                // the method then returns null.
                JSONObject temp = new JSONObject(responseData);
                User user = JsonParseUtils.parseObject(temp.getString("userinfo"), User.class);
                // The token sits at the top level of the response, not inside userinfo, so it is
                // attached after the User is parsed.
                user.setToken(temp.getString("accessToken"));
                return user;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 系统注册
     */
    class Register extends BaseTask<User> {

        /**
         * @param mobile        用户手机号
         * @param pwd           用户密码
         * @param reqFlag       请求标识
         * @param verifyCode    验证码
         */
        public Register(String mobile, String pwd, String reqFlag, String verifyCode) {
            mRequestParams.put("mobile", mobile);
            mRequestParams.put("pswd", SecurityUtils.encryptMD5(pwd));
            mRequestParams.put("reqFlag", reqFlag);
            mRequestParams.put("verifyCode", verifyCode);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_REGISTER;
        }

        @Override
        public User parseResponse(String responseData) {
            // The whole body is parsed as a User, unlike Login, which reads the nested userinfo
            // field.
            return JsonParseUtils.parseObject(responseData, User.class);
        }
    }
    /**
     * 密码修改
     */
    class ModifyPassword extends BaseTask<String> {
        /**
         *
         * @param mobile        电话号码
         * @param password      新密码
         * @param reqFlag       请求标识
         */
        public ModifyPassword(String mobile, String password, String reqFlag) {
            mRequestParams.put("mobile", mobile);
            // The same new password is hashed twice, so pswd and verifyPswd always carry equal
            // values.
            mRequestParams.put("pswd", SecurityUtils.encryptMD5(password));
            mRequestParams.put("verifyPswd", SecurityUtils.encryptMD5(password));
            mRequestParams.put("reqFlag", reqFlag);
        }

        @Override
        public String onCreateUrl() {
            return HttpClientApi.URL_USER_update_pwd;
        }

        @Override
        public String parseResponse(String responseData) {
            // No parsing is done; the raw body is the result.
            return responseData;
        }
    }

    /**
     * 设置个人信息
     */
    class UpdateUser extends BaseTask<String> {

        /**
         * 设置个人信息
         *
         * @param nickname      昵称
         * @param avatarUrl     我的头像，非必填
         */
        public UpdateUser(String nickname, String avatarUrl) {
            // Null or empty values are left out of the request entirely. A call with only a
            // nickname sends no url key, and with both values empty the params stay empty.
            if (!TextUtils.isEmpty(nickname)) {
                mRequestParams.put("nickname", nickname);
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                mRequestParams.put("url", avatarUrl);
            }
        }

        @Override
        protected String onCreateUrl() {
            return HttpClientApi.URL_USER_setpersonalData;
        }

        @Override
        public String parseResponse(String responseData) {
            return responseData;
        }
    }

    /**
     * 修改个性签名
     */
    class UpdateMottoUser extends BaseTask<String> {

        /**
         * 修改个性签名
         *
         * @param motto  个性签名
         */
        public UpdateMottoUser(String motto) {
            // The motto is put without an emptiness check, unlike UpdateUser, which skips empty
            // values.
            mRequestParams.put("motto", motto);
        }
        @Override
        protected String onCreateUrl() {
            return HttpClientApi.URL_USER_set_motto;
        }

        @Override
        public String parseResponse(String responseData) {
            return responseData;
        }
    }
}
