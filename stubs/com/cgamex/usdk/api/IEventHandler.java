/*
 * Stand-in for the CGamex SDK's event callback: an event code and its extras.
 */
package com.cgamex.usdk.api;

import android.os.Bundle;

public interface IEventHandler {

    void handleEvent(int eventCode, Bundle extra);
}
