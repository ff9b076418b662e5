/*
 * Holds three action name strings, one each marking successful finish of register, login and
 * index.
 */
package com.quarivia.dou.android.common;

public class BmobConstants
{
    public final static String ACTION_REGISTER_SUCCESS_FINISH = "register.success.finish";
    public final static String ACTION_LOGIN_SUCCESS_FINISH = "login.success.finish";
    public final static String ACTION_INDEX_SUCCESS_FINISH = "index.success.finish";
    
}
