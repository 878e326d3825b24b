/*
 * Declares the server calls as Retrofit methods that all POST a form-encoded body to the one
 * index.php endpoint, told apart by the functiontype field the caller passes. Each returns an
 * Observable of ResultModel<DataModel>; nothing is sent until it is subscribed, and
 * RequestListener treats a status of 0 as success. inputIvitecode, getMyteam and getUserInfo also
 * send a user token in the token field.
 */
package com.pelnenex.ebusiness.tzlmteam.CoreNetWork_zhilu;

import com.pelnenex.ebusiness.tzlmteam.model.DataModel;
import com.pelnenex.ebusiness.tzlmteam.model.ResultModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * 获取系统配置
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<ResultModel<DataModel>> getSystemConfig(@Field("functiontype") String functiontype);


    /**
     * 获取收益信息
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<ResultModel<DataModel>> getIncomeInfo(
            @Field("functiontype") String functiontype,
            @Field("pid") String pid
             );

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<ResultModel<DataModel>> login(
            @Field("functiontype") String functiontype,
            @Field("type") String loginType,
            @Field("code") String code,
            @Field("invite_code") String inviteCode,
            @Field("client_id") String client_id,
            @Field("sharetoken") String sharetoken
    );
    /**
     * 输入邀请码
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<ResultModel<DataModel>> inputIvitecode(
            @Field("functiontype") String functiontype,
            @Field("token") String usertoken,
            @Field("invite_code") String inviteCode
    );
    /**
     * 邀请码信息
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<ResultModel<DataModel>> getInviteInfo(
            @Field("functiontype") String functiontype,
            @Field("invite_code") String inviteCode,
            @Field("invite_text") String invite_text
    );

    /**
     * 我的团队
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<ResultModel<DataModel>> getMyteam(
            @Field("functiontype") String functiontype,
            @Field("token") String usertoken,
            @Field("page_size") String page_size,
            @Field("id") String id
    );
    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<ResultModel<DataModel>> getUserInfo(
            @Field("functiontype") String functiontype,
            @Field("token") String usertoken
    );

    /**
     * 检查应用更新
     */
    @FormUrlEncoded
    @POST("index.php")
    Observable<ResultModel<DataModel>> getAppCheckUpdateInfo(@Field("functiontype") String functiontype);
}
