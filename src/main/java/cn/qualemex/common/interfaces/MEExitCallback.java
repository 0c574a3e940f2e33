/*
 * The game's side of exit: told when the channel has no exit dialog of its own.
 */
package cn.qualemex.common.interfaces;

public interface MEExitCallback {
    void onNo3rdExiterProvide();
}
