/*
 * Stand-in for iFlytek's engine start callback (the game passes none).
 */
package com.iflytek.cloud;

public interface InitListener {
}
