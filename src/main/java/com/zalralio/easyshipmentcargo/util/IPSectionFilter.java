/*
 * Restricts text input to whole numbers from 1 to 10. Each edit is applied to a copy of the
 * current text, and the edit is rejected by returning an empty string unless the result parses
 * into that range.
 */
package com.zalralio.easyshipmentcargo.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 自定义ip段显示与范围过滤
 */
public class IPSectionFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //获取输入和当前文本
        String sou = source.toString();
        String destNation = dest.toString();
        //拼接输入数值进入到当前文本中,得到最完整的表达
        //过滤0作为第一个输入
        if(dstart==0 && "0".equals(source)){
            return "";
        }
        // Builds the text as it would be after the edit: dest "1" with "0" typed at the end gives
        // "10", which passes, while "11" fails.
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(destNation.substring(0,dstart));
        stringBuffer.append(sou);
        stringBuffer.append(destNation.substring(dend,destNation.length()));
        //校验输入数值范围
        try {
            if (Integer.parseInt(stringBuffer.toString()) <= 10 && Integer.parseInt(stringBuffer.toString()) >= 1) {
                //过滤开头为0的数值
                if(Integer.parseInt(stringBuffer.toString())==0){
                    return "";
                }
            } else {//超出范围直接返回空串
                return "";
            }
        }catch (Exception e){
            return "";
        }
        //空输入直接返回空串
        if ("".equals(source.toString())){
            // For a deletion, returning "" lets it through, since it replaces the removed range
            // with nothing.
            return "";
        }
        return "" + Integer.parseInt(source.toString());
    }
}
