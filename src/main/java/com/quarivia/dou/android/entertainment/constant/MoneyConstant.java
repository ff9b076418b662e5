/*
 * Six recharge options as parallel arrays. Index i across titles, jifens and images forms one
 * option; for example, titles[2] "100" pairs with jifens[2] "1000图币".
 */
package com.quarivia.dou.android.entertainment.constant;

import com.quarivia.dou.android.R;

/**
 * 充值
 */
public class MoneyConstant {
    public static final String[] titles = {"30", "50", "100", "300", "500", "1000"};
    public static final String[] jifens = {"300图币", "500图币", "1000图币", "4000图币", "7000图币", "15000图币"};
    public static final int[] images = {R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp};
}
