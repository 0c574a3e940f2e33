/*
 * Subclass of MELog that adds nothing, so it behaves exactly like MELog.
 */
package cn.qualemex.framework.debug;

import cn.qualemex.common.debug.MELog;

public class MEFrameLog extends MELog {

}
