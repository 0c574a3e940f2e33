/*
 * Host of the login and account pages. The launch extras choose the first page: is_go_to_user_center,
 * is_go_to_bind and is_go_to_kefu open those pages; none starts the login flow, which auto-logins
 * with the newest saved account when its token and the me_is_auto_login preference allow it and
 * shows the account login page otherwise. Pages are kept on a stack as in MEPayActivity, and each
 * page change runs on the main thread, since the pages call in from MECore's worker thread. A
 * login flow reports its result to the game once, through MESdk.loginCallback, when it finishes.
 */
package cn.qualemex.sdk.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.ui.MEBaseActivity;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.model.InitInfo;
import cn.qualemex.sdk.model.MEUser;
import cn.qualemex.sdk.storage.MEDBManagerAccount;

import java.util.ArrayList;

public class MEMainActivity extends MEBaseActivity {

    /**
     * Name of the account that logged in last; prefills the register page.
     */
    public static String mLastLoginAccount = "";

    /**
     * Saved accounts, newest login first.
     */
    public ArrayList<MEUser> mRecentUserList = new ArrayList<>();
    public String mLastAccount;
    public String mLastVerPhone;
    public String mLastVtoken;
    public String mUnameIsHave;
    public int mBindType;
    public MEWelcomeFragment.GOTO_GAME_TYPE mType;
    /**
     * True when the customer-service page is the first page.
     */
    public boolean isTop = false;

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private boolean mIsLoginFlow = false;
    private boolean mReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MEResourceUtil.getLayout(this, "me_activity_main_layout"));
        MEDBHelper helper = MEDBHelper.getInstance(this);
        mRecentUserList = new MEDBManagerAccount(helper).queryUserEntityList(helper);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("is_go_to_user_center", false)) {
            goToUserCenterFragment();
        } else if (intent.getBooleanExtra("is_go_to_bind", false)) {
            goToGuestBindFragment();
        } else if (intent.getBooleanExtra("is_go_to_kefu", false)) {
            isTop = true;
            goToKeFuFragment();
        } else if (MESharedPUtils.getBoolean(this, "me_is_auto_login", false) && !mRecentUserList.isEmpty()
                && !MEUtils.isNullOrEmpty(mRecentUserList.get(0).token)) {
            goToLoginingFragment();
        } else {
            goToAccountLoginFragment(true);
        }
    }

    /**
     * Shows fragment in me_main_view on the main thread; a root page clears the stack first.
     */
    private void show(final Fragment fragment, final boolean root) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (root) {
                    mFragmentList.clear();
                }
                getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(MEMainActivity.this, "me_main_view"), fragment).commitAllowingStateLoss();
                mFragmentList.add(fragment);
            }
        });
    }

    public void goToLoginingFragment() {
        mIsLoginFlow = true;
        show(new MELoginingFragment(), true);
    }

    /**
     * @param root always true in the callers: the login page becomes the first page
     */
    public void goToAccountLoginFragment(boolean root) {
        mIsLoginFlow = true;
        show(new MEAccountLoginFragment(), root);
    }

    public void goToReAutoLoginFragment(MEUser user) {
        MEReAutoLoginFragment.lastUser = user;
        show(new MEReAutoLoginFragment(), true);
    }

    public void goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE type) {
        mType = type;
        MESdk.getInstance().mLoginResult = MEResult.SUCCESS;
        show(new MEWelcomeFragment(), true);
    }

    public void goToInviteFragment() {
        show(new MEInviteFragment(), false);
    }

    public void goToUpgradeFragment() {
        show(new MEUpgradeFragment(), false);
    }

    public void goToSignTabFragment() {
        show(new MESignTabFragment(), false);
    }

    public void goToAgreementFragment() {
        show(new MEAgreementFragment(), false);
    }

    public void goToForGetPwdFragment() {
        show(new MEForgetPwdFragment(), false);
    }

    public void goToInputPwdFragment(String phone) {
        mLastVerPhone = phone;
        show(new MEInputPwdFragment(), false);
    }

    public void goToKeFuFragment() {
        show(new MEKeFuFragment(), false);
    }

    public void goToUserCenterFragment() {
        show(new MEUserCenterFragment(), false);
    }

    /**
     * The phone bind page serves every account; goToGuestPwdFragment decides what follows it.
     */
    public void goToBindFragment() {
        goToGuestBindFragment();
    }

    public void goToGuestBindFragment() {
        show(new MEGuestBindFragment(), false);
    }

    /**
     * After bindPhone: a guest goes on to name and password; any other account has its phone
     * bound, which the bind success page tells.
     */
    public void goToGuestPwdFragment(String phone, String vtoken, String unameIsHave) {
        mLastVerPhone = phone;
        if (!MEVar.mUser.isTrial()) {
            MEVar.mUser.mobile = phone.substring(0, 3) + "****" + phone.substring(7);
            mBindType = InitInfo.BIND_TYPE_2;
            goToBindSuccFragment();
            return;
        }
        mLastVtoken = vtoken;
        mUnameIsHave = unameIsHave;
        show(new MEGuestPwdFragment(), false);
    }

    public void goToBindSuccFragment() {
        show(new MEBindSuccFragment(), false);
    }

    public void goToUnBindFragment() {
        show(new MEUnBindFragment(), false);
    }

    public void goToResetPwdFragment() {
        show(new MEResetPwdFragment(), false);
    }

    public void goToGuideBindFragment() {
        show(new MEGuidebindFragment(), false);
    }

    /**
     * After a bind: back to the user center when it is open, else on into the game in a login
     * flow, else the activity is done.
     */
    public void goOnAfterBind() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = mFragmentList.size() - 1; i >= 0; i--) {
                    if (mFragmentList.get(i) instanceof MEUserCenterFragment) {
                        Fragment center = mFragmentList.get(i);
                        mFragmentList.subList(i, mFragmentList.size()).clear();
                        show(center, false);
                        return;
                    }
                }
                if (mIsLoginFlow) {
                    goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Records a login result (ret null on bind and password pages), applies a token that info
     * carries to MEVar.mUser, and saves the user as the newest account with auto-login on.
     */
    public void updateUser(MEResult ret, Bundle info) {
        if (ret != null) {
            MESdk.getInstance().mLoginResult = ret;
        }
        if (info != null && !MEUtils.isNullOrEmpty(info.getString("token"))) {
            MEVar.mUser.token = info.getString("token");
        }
        MEDBHelper helper = MEDBHelper.getInstance(this);
        MEDBManagerAccount db = new MEDBManagerAccount(helper);
        db.delete(helper, MEVar.mUser.uName);
        db.add(helper, MEVar.mGameId, MEVar.mUser);
        MESharedPUtils.putString(this, "token", MEVar.mUser.token);
        MESharedPUtils.putBoolean(this, "me_is_auto_login", true);
        mLastLoginAccount = MEVar.mUser.uName;
        mRecentUserList = db.queryUserEntityList(helper);
    }

    public void hideInput() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideInput();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFragmentList.size() <= 1) {
                    finish();
                    return;
                }
                Fragment fragment = mFragmentList.get(mFragmentList.size() - 2);
                getSupportFragmentManager().beginTransaction().replace(MEResourceUtil.getId(MEMainActivity.this, "me_main_view"), fragment).commitAllowingStateLoss();
                mFragmentList.remove(mFragmentList.size() - 1);
            }
        });
    }

    /**
     * Every way out of a login flow ends here; its result reaches the game once.
     */
    @Override
    public void finish() {
        super.finish();
        mFragmentList.clear();
        overridePendingTransition(-1, -1);
        if (mIsLoginFlow && !mReported) {
            mReported = true;
            MESdk.getInstance().loginCallback();
        }
    }
}
