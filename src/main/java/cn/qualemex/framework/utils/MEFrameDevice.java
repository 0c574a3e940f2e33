/*
 * Framework-side name for MEDevice; it adds no members and inherits everything.
 */
package cn.qualemex.framework.utils;

import cn.qualemex.common.utils.MEDevice;

public class MEFrameDevice extends MEDevice {
	
}
