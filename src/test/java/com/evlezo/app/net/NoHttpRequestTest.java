package com.evlezo.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evlezo.app.AppTestBase;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.home.vo.LoginVO;
import com.evlezo.app.utils.JsonUtils;
import com.yolanda.nohttp.RequestMethod;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class NoHttpRequestTest extends AppTestBase {
    private String body;
    private BaseBean failure;

    private void login(String user, String password) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_name", user);
        params.put("password", password);
        params.put("format", "json");
        NoHttpRequest request = new NoHttpRequest();
        request.postFileOrStringRequest(4, HttpDefaultUrl.getLoginUrl(), params, null, request.new HttpResultWithTag(null) {
            @Override
            public void responseSuccess(int requestTag, String responseResult) {
                body = responseResult;
            }

            @Override
            public void responseFail(int requestTag, BaseBean baseBean) {
                failure = baseBean;
            }
        }, RequestMethod.POST);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return body != null || failure != null;
            }
        });
    }

    @Test
    public void loginIsAnsweredWithAppKeyAndSellerId() {
        login("admin", "admin123");
        LoginVO vo = JsonUtils.getJsonObject(body, LoginVO.class);
        assertEquals("1", vo.getInfo().getSeller_id());
        assertTrue(vo.getInfo().getApp_key().length() > 0);
    }

    @Test
    public void unknownAccountAndWrongPasswordReachResponseFail() {
        login("nobody", "admin123");
        assertEquals("2", failure.getError());
        failure = null;
        login("admin", "wrong");
        assertEquals("3", failure.getError());
    }
}
