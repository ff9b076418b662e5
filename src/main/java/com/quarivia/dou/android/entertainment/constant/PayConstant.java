/*
 * Two payment options as parallel arrays; images gives each title its own drawable at the same
 * index, so order matters.
 */
package com.quarivia.dou.android.entertainment.constant;

import com.quarivia.dou.android.R;

/**
 * 支付
 */
public class PayConstant {
    public static final String[] titles = {"微信支付", "支付宝支付"};
    public static final String[] jifens = {"3000图币", "100图币"};
    public static final int[] images = {R.drawable.ic_weixinpay, R.drawable.ic_alipay};
}
