/*
 * Maps integer gift codes to enum constants and back, with UNKNOWN standing for any code that has
 * no constant.
 */
package com.quarivia.dou.android.entertainment.constant;

public enum GiftType {
    UNKNOWN(-1),
    ROSE(0),
    CHOCOLATE(1),
    BEAR(2),
    ICECREAM(3),
    ZUANJIE(4),
    JINXIE(5),
    CHAOPAO(6),
    HANMA(7);

    private int value;

    GiftType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order and returns the first whose value equals type; an
     * unmatched code such as 8 yields UNKNOWN, never null.
     */
    public static GiftType typeOfValue(int type) {
        for (GiftType giftType : GiftType.values()) {
            if (giftType.getValue() == type) {
                return giftType;
            }
        }
        return UNKNOWN;
    }
}
