/*
 * Maps integer codes to constants. typeOfValue scans values() in order, so 4 gives ZUANJIE and any
 * unlisted code, such as 9, gives UNKNOWN.
 */
package com.quarivia.dou.android.entertainment.constant;

public enum VipType {
    UNKNOWN(-1),

    ROSE(0),
    CHOCOLATE(1),
    BEAR(2),
    ICECREAM(3),
    ZUANJIE(4),
    JINXIE(5),
    CHAOPAO(6),
    HANMA(7);

    //value是枚举的定义值
    private int value;

    VipType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static VipType typeOfValue(int value){
        for (VipType vipType : VipType.values()) {
            if (vipType.getValue() == value) return vipType;
        }


        return UNKNOWN;
    }
}
