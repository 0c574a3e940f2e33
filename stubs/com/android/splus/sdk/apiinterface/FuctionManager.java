/*
 * Stand-in for the Splus SDK's function flags: which of its functions the SDK offers the game.
 */
package com.android.splus.sdk.apiinterface;

public class FuctionManager {

    private final boolean userCenter;
    private final boolean bbs;
    private final boolean exitGame;
    private final boolean logout;
    private final boolean switchAccount;
    private final boolean shareSdk;
    private final boolean moreGame;

    FuctionManager(boolean userCenter, boolean bbs, boolean exitGame, boolean logout,
                   boolean switchAccount, boolean shareSdk, boolean moreGame) {
        this.userCenter = userCenter;
        this.bbs = bbs;
        this.exitGame = exitGame;
        this.logout = logout;
        this.switchAccount = switchAccount;
        this.shareSdk = shareSdk;
        this.moreGame = moreGame;
    }

    public boolean isEnterUserCenter() {
        return userCenter;
    }

    public boolean isEnterBBS() {
        return bbs;
    }

    public boolean isExitGame() {
        return exitGame;
    }

    public boolean isLogout() {
        return logout;
    }

    public boolean isSwitchAccount() {
        return switchAccount;
    }

    public boolean isShareSdk() {
        return shareSdk;
    }

    public boolean isMoreGame() {
        return moreGame;
    }
}
