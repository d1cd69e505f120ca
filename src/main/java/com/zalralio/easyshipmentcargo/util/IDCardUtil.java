/*
 * Checks an 18-character identity number: the first 17 characters must be digits, their weighted
 * sum modulo 11 selects the expected last character, and that must equal the actual last one. A
 * regex helper rejects a last character that is punctuation or whitespace.
 */
package com.zalralio.easyshipmentcargo.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDCardUtil {

    /**
     * 身份证的每位加权因子
     */
    private static final int POWER[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
            10, 5, 8, 4, 2};

    /**
     * 身份证真伪验证
     *
     * @param cid 需要校验的身份证
     * @return 校验成功/失败
     */
    public static boolean isIdCardValid(String cid) {
        Boolean isValidID = false;
        // len is the index of the last character, so only inputs of exactly 18 characters reach
        // the check; a null cid throws here.
        int len = cid.length() - 1;
        int findIndex = 17;
        if (findIndex != len) {
            isValidID = false;
        } else {
            int sum = 0;
            char key = 32;
            int[] id = new int[len];

            char finalNum = cid.charAt(len);


            for (int i = 0; i < len; i++) {
                if (!Character.isDigit(cid.charAt(i))) {
                    return false;
                }

                // The last character is tested on every pass, but a non-digit among the first 17
                // characters still returns false first.
                if (true == isSpecialChar(String.valueOf(finalNum))) {
                    return false;
                }

                id[i] = Integer.parseInt(String.valueOf(cid.charAt(i)));
                // Each of the 17 digits is multiplied by the POWER entry for its position, and
                // POWER has exactly 17 entries.
                sum += POWER[i] * id[i];
            }

            // The sum is never negative, so remainder is 0 to 10 and the default branch is never
            // taken; for example, a sum of 100 gives remainder 1.
            int remainder = sum % 11;

            switch (remainder) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 57;
                    break;
                case 4:
                    key = 56;
                    break;
                case 5:
                    key = 55;
                    break;
                case 6:
                    key = 54;
                    break;
                case 7:
                    key = 53;
                    break;
                case 8:
                    key = 52;
                    break;
                case 9:
                    key = 51;
                    break;
                case 10:
                    key = 50;
                    break;
                default:
                    break;
            }


            if (key != finalNum) {
                isValidID = false;
            } else {
                isValidID = true;
            }

        }

        return isValidID;
    }

    public static boolean isSpecialChar(String str) {

        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern compile = Pattern.compile(regEx);
        Matcher matcher = compile.matcher(str);
        // find() succeeds if any single character in str is in the class or is a newline, carriage
        // return or tab.
        return matcher.find();
    }
}
