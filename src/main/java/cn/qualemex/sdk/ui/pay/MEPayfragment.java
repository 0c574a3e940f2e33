/*
 * Shows a payment sheet for the order held by the hosting MEPayActivity: the amount, the user's
 * platform balance, a collapsible description and a grid of enabled pay channels. onCreateView
 * binds the views, and initViews fills them and wires the listeners. A grid tap dispatches to one
 * method per channel. The balance-account path calls MECore directly and updates the shared
 * MEVar.mUser balance from the reply. The other channels hand a Bundle to MEMarket and report back
 * through the activity's setIsRechargeSucc and payCallBack.
 */
package cn.qualemex.sdk.ui.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qualemex.common.constant.MEBalanceDealType;
import cn.qualemex.common.constant.MEOrderType;
import cn.qualemex.common.interfaces.MEPayCallBack;
import cn.qualemex.common.model.MEDelegate;
import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.ui.MEBaseFragment;
import cn.qualemex.common.ui.MEProgressDialog;
import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.common.utils.METoast;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MECore;
import cn.qualemex.sdk.core.MEVar;
import cn.qualemex.sdk.market.MEMarket;
import cn.qualemex.sdk.market.MEPayChannel;

import java.util.ArrayList;

/**
 * Must be hosted by MEPayActivity, because almost every method casts getActivity() to it and reads
 * its mParam; attaching it to any other activity throws ClassCastException at the first cast.
 */
public class MEPayfragment extends MEBaseFragment {

    private ImageView mCloseBtn;
    private TextView mSumMoneyText;
    private TextView mBalanceText;
    private ImageView mMoreBtn;
    private TextView mDetailText;
    private GridView mGridView;

    private MEPayListAdapter mAdapter;
    /**
     * Channels shown in the grid, in grid order; the click position indexes straight into this
     * list, so it must stay the same list that was handed to mAdapter.
     */
    private ArrayList<MEPayChannel> list;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime through MEResourceUtil. All six
        // views must be bound before initViews runs, since it uses every one of them.
        View v = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_pay_layout"), container, false);
        mCloseBtn = (ImageView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_pay_close"));
        mSumMoneyText = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_pay_sum_money"));
        mBalanceText = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_pay_balance"));
        mMoreBtn = (ImageView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_pay_more_btn"));
        mDetailText = (TextView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_pay_more_text"));
        mGridView = (GridView) v.findViewById(MEResourceUtil.getId(getActivity(), "me_pay_cp_list"));

        // Also re-run by bankPay after a balance refresh, so every label, listener, list and
        // adapter it sets up is rebuilt each time it is called.
        initViews();


        return v;
    }

    //初始化
    private void initViews() {
        MEUtils.expandViewTouchDelegate(mMoreBtn, 10, 10, 10, 10);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MEPayActivity) getActivity()).onBackPressed();
            }
        });
        // The balance is kept in hundredths and shown divided by 100 as a float: a balance of 1234
        // becomes 12.34, filled into the me_mi format after the me_recharge_balance label.
        mBalanceText.setText(getString(MEResourceUtil.getString(getActivity(), "me_recharge_balance")) + ":" + getString(MEResourceUtil.getString(getActivity(), "me_mi"), MEVar.mUser.blance / 100.f + ""));
        // valueOfRMBFen gives the price in fen; 650 fen is shown as 6.5, since float-to-string
        // drops trailing zeros.
        int payNum = ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue();
        mSumMoneyText.setText(payNum / 100.f + "");
        mDetailText.setText(((MEPayActivity) getActivity()).mParam.getDesc());
        // Starts collapsed; the arrow's click handler reads this zero height to decide whether the
        // next tap expands or collapses.
        mDetailText.setHeight(0);
            mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation arrowAnimation = null;
                    Animation detailAnimation = null;

                    // A non-zero height means the text is open, so the tap shrinks it from its
                    // measured full height to 0 and plays the closing arrow turn. Otherwise it
                    // grows from 0 to that height, and both directions take 300 ms.
                    if (mDetailText.getHeight() != 0) {
                        arrowAnimation = AnimationUtils.loadAnimation(getActivity(), MEResourceUtil.getAnim(getActivity(), "me_more_arrow_retate_anim_close"));
                        detailAnimation = new ExpandCollapseAnimation(mDetailText, 300, MEUtils.getRealTextViewHeight(mDetailText), 0);
                    } else {
                        arrowAnimation = AnimationUtils.loadAnimation(getActivity(), MEResourceUtil.getAnim(getActivity(), "me_more_arrow_retate_anim_open"));
                        detailAnimation = new ExpandCollapseAnimation(mDetailText, 300, 0, MEUtils.getRealTextViewHeight(mDetailText));
                    }
                    // Both animations start on the same tap, so the arrow turn and the height
                    // change run together.
                    mMoreBtn.startAnimation(arrowAnimation);
                    mDetailText.startAnimation(detailAnimation);
                }
            });

        // Keeps MEPayChannel.defaultPayList in its own order and drops any channel whose key
        // appears in MEVar.mDisableChannelMap; only the map's keys are checked.
        list = new ArrayList<>();
        for (MEPayChannel payChannel : MEPayChannel.defaultPayList) {
            if (!MEVar.mDisableChannelMap.containsKey(payChannel.getPayChannel()))
                list.add(payChannel);
        }
        mAdapter = new MEPayListAdapter(getActivity(), list);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Channels are matched by reference against the MEPayChannel constants, and a
                // listed channel with no branch here does nothing when tapped. The ZSF_PHONE and
                // ZSF_GAME entries switch to input screens in the activity instead of paying from
                // here.
                if (list.get(position) == MEPayChannel.MI) {
                    accountPay();
                } else if (list.get(position) == MEPayChannel.ALIPAY) {
                    alipay();
                } else if (list.get(position) == MEPayChannel.WANGYIN) {
                    bankPay();
                } else if (list.get(position) == MEPayChannel.ZSF_PHONE) {
                    ((MEPayActivity) getActivity()).gotoPhoneInputFragment();
                } else if (list.get(position) == MEPayChannel.ZSF_GAME) {
                    ((MEPayActivity) getActivity()).gotoGameInputFragment();
                } else if (list.get(position) == MEPayChannel.MO9) {
                    mo9pay();
                } else if (list.get(position) == MEPayChannel.WECHAT) {
                    wechatPay();
                }
            }
        });
    }

    //账户余额支付
    private void accountPay() {
        // Balance and price are compared in the same hundredth units. With a balance of 500 and a
        // price of 650, the lack-of-balance toast is shown and no request is sent.
        float balance = MEVar.mUser.blance;
        if ((int) balance >= ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue()) {
            // A non-cancelable progress dialog blocks the sheet until MECore answers; every path
            // through onComplete dismisses it first.
            final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
            dialog.setCancelable(false);
            dialog.show();
            MECore.instance().pay(getActivity(), String.valueOf(((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue()),
                    ((MEPayActivity) getActivity()).mParam.getCallbackInfo(), new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            if (ret.isOK()) {
                                // On success, the server's remaining balance replaces the local
                                // one before the activity is told. A missing or non-numeric
                                // balance field makes Integer.parseInt throw
                                // NumberFormatException.
                                MEVar.mUser.blance = Integer.parseInt(info.getString("balance"));
                                ((MEPayActivity) getActivity()).payCallBack(ret);
                            } else {
                                ((MEPayActivity) getActivity()).setIsRechargeSucc(false);
                                METoast.showMessage(getActivity(), ret.getMsg());
                                // On failure, the balance is updated only when the reply carries
                                // one. The label is then redrawn through runOnUiThread, since view
                                // changes must happen on the UI thread.
                                if (!MEUtils.isNullOrEmpty(info.getString("balance"))) {
                                    MEVar.mUser.blance = Integer.parseInt(info.getString("balance"));
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBalanceText.setText(getString(MEResourceUtil.getString(getActivity(), "me_recharge_balance")) + ":" + getString(MEResourceUtil.getString(getActivity(), "me_mi"), MEVar.mUser.blance / 100.f + ""));
                                        }
                                    });
                                }
                            }
                        }
                    });
        } else
            METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_recharge_lack_of_balance")));
    }

    //支付宝支付
    private void alipay() {
        // MEMarket's channel code reads these Bundle keys, so their spelling must stay exactly as
        // written, including goods_anmount. Here goods_desc and goods_info both carry the
        // description, while mo9pay and wechatPay put the item name in goods_info.
        Bundle bundle = new Bundle();
        bundle.putString("goods_desc", ((MEPayActivity) getActivity()).mParam.getDesc());
        bundle.putString("goods_info", ((MEPayActivity) getActivity()).mParam.getDesc());
        bundle.putInt("goods_anmount", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        if (isBalanceEnough()) {
            // charger_num receives the price in fen whichever way isBalanceEnough answers.
            bundle.putInt("charger_num", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        } else {
            bundle.putInt("charger_num", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        }
        // goods_touchuan carries the order's callback info from mParam.
        bundle.putString("goods_touchuan", ((MEPayActivity) getActivity()).mParam.getCallbackInfo());
        // The order goes out as MEOrderType.Pay with MEBalanceDealType.ToPlatformCoin. Success
        // marks the recharge as succeeded and forwards the result, a -2000 code only clears that
        // flag, and any other failure is ignored here.
        MEMarket.instance().pay(getActivity(), MEPayChannel.ALIPAY, bundle, MEOrderType.Pay, MEBalanceDealType.ToPlatformCoin, new MEPayCallBack() {
            @Override
            public void onPay(MEResult ret) {
                if (ret.isOK()) {
                    ((MEPayActivity) getActivity()).setIsRechargeSucc(true);
                    ((MEPayActivity) getActivity()).payCallBack(ret);
                } else if (ret.getCode() == -2000) {
                    ((MEPayActivity) getActivity()).setIsRechargeSucc(false);
                }
            }
        });
    }

    //网银支付
    private void bankPay() {
        Bundle bundle = new Bundle();
        bundle.putString("goods_desc", ((MEPayActivity) getActivity()).mParam.getDesc());
        bundle.putString("goods_info", ((MEPayActivity) getActivity()).mParam.getDesc());
        bundle.putInt("goods_anmount", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        if (isBalanceEnough()) {
            bundle.putInt("charger_num", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        } else {
            bundle.putInt("charger_num", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        }
        bundle.putString("goods_touchuan", ((MEPayActivity) getActivity()).mParam.getCallbackInfo());
        // Same request as alipay but for the WANGYIN channel. Unlike the other channels, any
        // failure code other than -2000 triggers a fresh user-info lookup.
        MEMarket.instance().pay(getActivity(), MEPayChannel.WANGYIN, bundle, MEOrderType.Pay, MEBalanceDealType.ToPlatformCoin, new MEPayCallBack() {
            @Override
            public void onPay(MEResult ret) {
                if (ret.isOK()) {

                    ((MEPayActivity) getActivity()).setIsRechargeSucc(true);

                    ((MEPayActivity) getActivity()).payCallBack(ret);
                } else if ((-2000 == ret.getCode())) {
                    ((MEPayActivity) getActivity()).setIsRechargeSucc(false);
                } else {
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
                    dialog.setCancelable(false);
                    dialog.show();
                    // Reads the current balance from the amount field and, when it is present,
                    // stores it in MEVar.mUser. It then reruns initViews on the UI thread, which
                    // redraws the labels, rebuilds the channel list and adapter, and collapses the
                    // description again.
                    MECore.instance().userInfo(new MEDelegate.CommonResult() {
                        @Override
                        public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            if (ret.isOK()) {
                                if (!MEUtils.isNullOrEmpty(info.getString("amount"))) {
                                    MEVar.mUser.blance = Integer.parseInt(info.getString("amount"));
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initViews();
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    //mo9支付
    private void mo9pay() {
        // Differs from alipay only in the channel and in sending the item name as goods_info.
        Bundle bundle = new Bundle();
        bundle.putString("goods_desc", ((MEPayActivity) getActivity()).mParam.getDesc());
        bundle.putString("goods_info", ((MEPayActivity) getActivity()).mParam.getItemName());
        bundle.putInt("goods_anmount", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        if (isBalanceEnough()) {
            bundle.putInt("charger_num", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        } else {
            bundle.putInt("charger_num", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        }
        bundle.putString("goods_touchuan", ((MEPayActivity) getActivity()).mParam.getCallbackInfo());

        MEMarket.instance().pay(getActivity(), MEPayChannel.MO9, bundle, MEOrderType.Pay, MEBalanceDealType.ToPlatformCoin, new MEPayCallBack() {
            @Override
            public void onPay(MEResult ret) {
                if (ret.isOK()) {
                    ((MEPayActivity) getActivity()).setIsRechargeSucc(true);
                    ((MEPayActivity) getActivity()).payCallBack(ret);
                } else if (ret.getCode() == -2000) {
                    ((MEPayActivity) getActivity()).setIsRechargeSucc(false);
                }
            }
        });
    }

    // 微信支付
    private void wechatPay() {
        // Same Bundle as mo9pay, with the item name in goods_info, but sent on the WECHAT channel.
        Bundle bundle = new Bundle();
        bundle.putString("goods_desc", ((MEPayActivity) getActivity()).mParam.getDesc());
        bundle.putString("goods_info", ((MEPayActivity) getActivity()).mParam.getItemName());
        bundle.putInt("goods_anmount", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        if (isBalanceEnough()) {
            bundle.putInt("charger_num", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        } else {
            bundle.putInt("charger_num", ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue());
        }
        bundle.putString("goods_touchuan", ((MEPayActivity) getActivity()).mParam.getCallbackInfo());
        MEMarket.instance().pay(getActivity(), MEPayChannel.WECHAT, bundle, MEOrderType.Pay, MEBalanceDealType.ToPlatformCoin, new MEPayCallBack() {
            @Override
            public void onPay(MEResult ret) {
                if (ret.isOK()) {
                    ((MEPayActivity) getActivity()).setIsRechargeSucc(true);
                    ((MEPayActivity) getActivity()).payCallBack(ret);
                } else if (ret.getCode() == -2000) {
                    ((MEPayActivity) getActivity()).setIsRechargeSucc(false);
                }
            }
        });
    }

    /**
     * True when the stored balance covers the price, both in hundredths; equal values count as
     * enough, so 650 against 650 returns true.
     */
    private boolean isBalanceEnough() {
        if (MEVar.mUser.blance >= ((MEPayActivity) getActivity()).mParam.getMoney().valueOfRMBFen().intValue())
            return true;
        else
            return false;
    }

    /**
     * Animates a view's layout height between two pixel values by rewriting its LayoutParams on
     * each frame instead of scaling it, so surrounding views reflow as it grows or shrinks.
     */
    protected class ExpandCollapseAnimation extends Animation {
        private final View mTargetView;
        private final int mStartHeight;
        private final int mEndHeight;

        public ExpandCollapseAnimation(View target, int duration, int startHeight, int endHeight) {
            mTargetView = target;
            mStartHeight = startHeight;
            mEndHeight = endHeight;
            setDuration(duration);
            // setFillAfter keeps the final frame, so the view stays at mEndHeight after the run
            // ends and the next tap reads the new height.
            setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend of start and end heights by the interpolated fraction: going from 0 to
            // 120, a fraction of 0.5 gives 60, and the int cast truncates toward zero.
            int newHeight = (int) (mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
            mTargetView.getLayoutParams().height = newHeight;
            // requestLayout is needed because changing LayoutParams alone does not trigger a new
            // measure and layout pass.
            mTargetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's bounds, which matches the
            // height change made in applyTransformation.
            return true;
        }
    }


}
