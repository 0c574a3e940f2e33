/*
 * Stand-in for the CGamex SDK's role description; each value is kept under its setter's name.
 */
package com.cgamex.usdk.api;

import java.util.HashMap;
import java.util.Map;

public class GameInfo {

    public final Map<String, Object> values = new HashMap<String, Object>();

    public void setRoleId(String value) {
        values.put("roleId", value);
    }

    public void setRoldName(String value) {
        values.put("roldName", value);
    }

    public void setRoleLevel(String value) {
        values.put("roleLevel", value);
    }

    public void setServerId(String value) {
        values.put("serverId", value);
    }

    public void setServerName(String value) {
        values.put("serverName", value);
    }
}
