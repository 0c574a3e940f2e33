/*
 * Exiter with no exit dialog: exit always reports to the callback that none is provided.
 */
package cn.qualemex.framework.sdk;

import android.content.Context;

import cn.qualemex.common.interfaces.MEExitCallback;
import cn.qualemex.common.interfaces.MEExiter;

public class MEFrameExiterEmpty implements MEExiter {

	@Override
	public void exit(Context activity, MEExitCallback callback) {

		callback.onNo3rdExiterProvide();
	}

}
