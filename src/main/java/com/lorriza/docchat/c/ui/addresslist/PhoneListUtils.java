package com.lorriza.docchat.c.ui.addresslist;

import android.content.Context;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.bean.PhoneInfo;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.utils.ToastUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Phone list helpers: number cleanup, letter sorting and the free-phone request.
 */
public class PhoneListUtils {
    /**
     * 剔除电话号码中的所有非数字符号
     *
     * @param phone 输入
     * @return 输出
     */
    public String onlyNum(String phone) {
        if (phone == null)
            return null;
        // Keeps only ASCII digits, e.g. "+86 138-0000" becomes "860138" minus the plus sign, that
        // is "86138" followed by "0000".
        return phone.replaceAll("[^0-9]", "");
    }

    /**
     * 将集合按开头字母排序(A-Z在前，其它字符在后)
     * @param list
     * @throws IllegalArgumentException
     */
    public void sort(List list) throws IllegalArgumentException {

        // Switches the JVM-wide sort to legacy merge sort; this affects every later sort in the
        // process.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        java.util.Collections.sort(list, new Comparator<PhoneInfo>() {
            @Override
            public int compare(PhoneInfo lhs, PhoneInfo rhs) {
                int lhs_ascii = lhs.getSortLetter().charAt(0);
                int rhs_ascii = rhs.getSortLetter().charAt(0);
                // 65-90 is ASCII A-Z. Letters sort first, alphabetically; a non-letter sorts after
                // a letter and two non-letters compare equal, so non-letters end up last.
                if (lhs_ascii >= 65 && lhs_ascii <= 90)
                    if (rhs_ascii >= 65 && rhs_ascii <= 90)
                        return lhs.getSortLetter().compareTo(rhs.getSortLetter());
                    else
                        return -1;
                else if (rhs_ascii >= 65 && rhs_ascii <= 90)
                    return 1;
                else
                    return 0;
            }
        });
    }


    /**
     * 免费电话
     */
    public void callFreePhone(final Context context,String PhoneName, final String PhoneNum, final CallBackByFreePhone callback) {
        AccountTask accountTask = new AccountTask();
        accountTask.freePhone(context,PhoneName,PhoneNum,new AsyncTaskListener<JsonElement>() {
            @Override
            public void onSuccess(JsonElement bean) {
                if (callback != null) {
                    callback.callBack();
                }
            }
            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // Shows the server message; the empty-string prefix turns a null message into the
                // text "null" instead of throwing.
                ToastUtil.showToast(context, "" + bean.getMsg());
            }

        });
    }


    public interface CallBackByFreePhone {
        void callBack();
    }
}
