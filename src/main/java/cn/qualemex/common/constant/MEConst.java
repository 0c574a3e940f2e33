/*
 * Base of the framework's constants (MEFrameConst extends it); it holds none of its own.
 */
package cn.qualemex.common.constant;

public class MEConst {
}
