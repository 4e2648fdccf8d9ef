package com.http.lib.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HttpExceptionTest {

    @Test
    public void handleExceptionTellsWhatFailed() {
        assertEquals("连接超时", HttpException.handleException(new SocketTimeoutException("timeout")).getMessage());
        assertEquals("无法解析服务器地址", HttpException.handleException(new UnknownHostException("x.example")).getMessage());
        assertEquals("网络连接失败", HttpException.handleException(new IOException("unexpected end of stream")).getMessage());
        // Other failures keep their own message; an HttpException passes through unchanged.
        assertEquals("content type error", HttpException.handleException(new Exception("content type error")).getMessage());
        HttpException signFailed = new HttpException(null, "响应签名不匹配", 6);
        assertSame(signFailed, HttpException.handleException(signFailed));
    }
}
