/*
 * Wraps an MEResponse, keeping its status and headers, and replaces a body that is not valid JSON
 * with an errno/errmsg object from MEResult.DATA_INVAILD.
 */
package cn.qualemex.common.net;

import android.os.Bundle;

import cn.qualemex.common.model.MEResult;

public class MEResponseJson extends MEResponse {
	public MEResponseJson(MEResponse resp) {
		super(resp.status, resp.headers, resp.body);
		if (!MEJson.valid(bodyString())) {
			Bundle bundle = new Bundle();
			MEResult result = MEResult.DATA_INVAILD;
			bundle.putInt("errno", result.getCode());
			bundle.putString("errmsg", result.getMsg());
			body = MEJson.jsonString(bundle).getBytes();
		}
	}
}
