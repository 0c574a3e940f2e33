/*
 * Framework-side name for MEUtils; it adds no members, so every helper is inherited.
 */
package cn.qualemex.framework.utils;

import cn.qualemex.common.utils.MEUtils;

public class MEFrameUtils extends MEUtils {
	
}
