/*
 * Retrofit endpoint declarations for account registration, login, nickname and password changes,
 * logout and file download. The form POSTs return Flowable streams of Response wrappers, which fit
 * ErrorHandler's resume function and ApiObserver. The download instead returns an Observable of
 * the raw body. Fields listed here are per call only, while the shared device, version and token
 * parameters come from the interceptor that ApiClient installs.
 */
package com.norrovex.game.network;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import com.norrovex.game.model.Response;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * 注册接口
     */
    @FormUrlEncoded
    @POST("colorApp/color/accountRegister")
    Flowable<Response<Object>> register(@Field("account") String account, @Field("password") String password);

    /**
     * 注册接口
     */
    @FormUrlEncoded
    @POST("colorApp/color/accountRegister")
    Flowable<Response<Object>> registerWithImei(@Field("imei") String imei, @Field("account") String account, @Field("password") String password);

    /**
     * 账号登录
     *
     * @param account  账号
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("colorApp/color/login")
    Flowable<Response<Object>> login(@Field("account") String account,
                                @Field("password") String password,
                                @Field("code") String code,
                                @Field("login_type") int type);

    /**
     * 账号登录
     *
     * @param account  账号
     * @param password 密码
     * @param imei     设备码
     */
    @FormUrlEncoded
    @POST("colorApp/color/login")
    Flowable<Response<Object>> loginWithImei(@Field("account") String account,
                                        @Field("password") String password,
                                        @Field("code") String code,
                                        @Field("login_type") int type,
                                        @Field("imei") String imei);

    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @POST("colorApp/color/updateNickname")
    Flowable<Response<Object>> updateNickname(@Field("nickname") String nickname);

    /**
     * 账号退出
     */
    @FormUrlEncoded
    @POST("colorapp/color/logout")
    Flowable<Response<Object>> logout(@Field("test") int test);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 修改账户密码
     */
    @FormUrlEncoded
    @POST("colorApp/color/updateAccountPassword")
    Flowable<Response<Object>> updateAccountPassword(@Field("account") String account, @Field("password") String password);

}
