package com.dornebex.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import sdk.core.http.RequestCall;

/**
 * A server api: each of its methods posts to the base url followed by the method's name, with the cpid.
 */
public interface BaseApi {

	static <T extends BaseApi> T create(Class<T> api, final String baseUrl) {
		return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[] {api}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				return new RequestCall(baseUrl + method.getName()).addParams("cpid", args[0]);
			}
		}));
	}
}
