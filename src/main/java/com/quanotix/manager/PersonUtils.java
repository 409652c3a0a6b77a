/*
 * Helpers that turn raw person and loan data into display values: masked names and ID numbers,
 * drawable ids for grades and flags, absolute image URLs, localized period units, progress
 * integers, colour markup strings and Chinese status labels. All but the last two methods are
 * static, and none keeps state. Unrecognized inputs mostly fall back to a default rather than
 * failing.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;

import com.bct.yicheshudai.R;
import com.quanotix.engine.DataHandler;

public class PersonUtils {

    /**
     * 只保留姓名首字，其余用星号代替
     *
     * @param name
     * @return
     */
    public static String getName(String name) {
        // Keeps the first character and appends three asterisks whatever the length, so "abcd"
        // becomes "a***"; an empty string throws StringIndexOutOfBoundsException.
        return name.charAt(0) + "***";
    }

    /**
     * 对身份证号码做处理，隐藏第7到14位
     *
     * @return
     */
    public static String getIdentity(String idnum) {
        // Takes the characters at indexes 6 to 13 and replaces every occurrence of that text with
        // six asterisks, so "123456789012345678" becomes "123456******5678"; input shorter than 14
        // characters throws StringIndexOutOfBoundsException.
        return idnum.replace(idnum.substring(6, 14), "******");
    }

    /**
     * 对评级设置不同图标
     *
     * @param grade
     * @return
     */
    public static int getRankIcon(String grade) {
        // Matching is exact and case-sensitive; any other grade falls back to invest_style_a, and
        // a null grade throws NullPointerException.
        int imgId = R.drawable.invest_style_a;
        if (grade.equals("a"))
            imgId = R.drawable.invest_style_a;
        else if (grade.equals("aa"))
            imgId = R.drawable.invest_style_aa;
        else if (grade.equals("aaa"))
            imgId = R.drawable.invest_style_aaa;
        else if (grade.equals("b"))
            imgId = R.drawable.invest_style_b;
        else if (grade.equals("bb"))
            imgId = R.drawable.invest_style_bb;
        else if (grade.equals("bbb"))
            imgId = R.drawable.invest_style_bbb;
        else if (grade.equals("c"))
            imgId = R.drawable.invest_style_c;
        else if (grade.equals("hr"))
            imgId = R.drawable.invest_style_hr;
        return imgId;
    }

    /**
     * image path
     *
     * @param path
     * @return
     */
    public static String getImgPath(String path) {
        // null becomes an empty string, and a path starting with http in any letter case, which
        // includes https, is kept; anything else is prefixed with DataHandler.DOMAIN.
        if (path == null) {
            path = "";
        } else if (!path.toLowerCase().startsWith("http")) {
            path = DataHandler.DOMAIN + path;
        }
        return path;
    }

    /**
     * 获取VIP状态icon
     */
    public static int getIsVipIcon(boolean isVip) {
        return isVip ? R.drawable.icon_kaitong : R.drawable.icon_nokaitong;
    }

    /**
     * @return
     * @Description:获取是否已收藏图标
     */
    public static int getIsCollectIcon(boolean isCollect) {
        return isCollect ? R.drawable.icon_xing : R.drawable.icon_wodeshoucangjia;
    }

    /**
     * 获取时间单位:0月，1天，其他年
     *
     * @param period_unit
     */
    public static String getTimeUnit(int period_unit, Context res) {
        // 0 maps to the month string and 1 to the day string; every other value, including
        // negatives, maps to the year string.
        return period_unit == 0 ? res.getString(R.string.the_month) : period_unit == 1 ? res.getString(R.string.day) : res.getString(R.string.year);
    }

    /**
     * @param schedule
     * @return
     * @Description:判断进度
     */
    public static int getSchedule(String schedule) {
        int progress = 0;
        double d = StringManager.parseDouble(schedule);
        // A value strictly between 0 and 1, such as "0.4", is raised to 1 rather than reading 0;
        // otherwise the integer comes from StringManager.parseInt on the same text.
        if (d > 0 && d < 1) {
            progress = 1;
        } else {
            progress = StringManager.parseInt(schedule);
        }
        return progress;
    }

    /**
     * 拼接html动态添加
     */
    public static String getRecord(String s1, int a, String s2, int b, String s3) {
        StringBuilder stringBuilder = new StringBuilder();
        // s1, s2 and s3 are wrapped in #333333 and the numbers a and b in #18b15f, alternating in
        // argument order; the strings are inserted without escaping, so any markup in them passes
        // through.
        stringBuilder.append("<font color=\"#333333\">" + s1 + "</font>" + "<font color=\"#18b15f\">" + a + "</font>" + "<font color=\"#333333\">" + s2 + "</font>" + "<font color=\"#18b15f\">" + b + "</font>" + "<font color=\"#333333\">" + s3 + "</font></font>");
        return stringBuilder.toString();
    }

    public static String getSuccessInfo(String s1, String title, String s2, String tenderTitle, String s3, String amount, String s4) {
        StringBuilder stringBuilder = new StringBuilder();
        // title and amount use #666666, tenderTitle uses #FF0000 and the connecting texts use
        // #333333, in argument order.
        stringBuilder.append("<font color=\"#333333\">" + s1 + "</font>" + "<font color=\"#666666\">" + title + "</font>" + "<font color=\"#333333\">" + s2
                + "</font>" + "<font color=\"#FF0000\">" + tenderTitle + "</font>" + "<font color=\"#333333\">" + s3 + "<font color=\"#666666\">" + amount
                + "</font>" + "<font color=\"#333333\">" + s4 + "</font>");
        return stringBuilder.toString();
    }

    public static String gethtmlText(String color1, String key, String color2, String value) {
        StringBuilder stringBuilder = new StringBuilder();
        // The colour values are inserted unquoted, exactly as given, for example "#333333".
        stringBuilder.append("<span>" + "<font color=" + color1 + ">" + key + "</font>" + "<font color=" + color2 + ">" + value + "</font>" + "</span>");
        return stringBuilder.toString();
    }

    public static String getborrowStatus(int borrowStatus) {
        // Unlisted codes keep this initial label, the same one used for -4. Codes -3 to -1 share
        // one label, and so do 0 and 10.
        String result = "流 标";
        switch (borrowStatus) {
            case -4:
                result = "流 标";
                break;
            case -3:
                result = "不通过";
                break;
            case -2:
                result = "不通过";
                break;
            case -1:
                result = "不通过";
                break;
            case 0:
                result = "审核中";
                break;
            case 1:
                //预借款
                result = "预借款";
                break;
            case 2:
                //筹款中
                result = "筹款中";
                break;
            case 3:
                //待放款
                result = "待放款";
                break;
            case 4:
                //还款中
                result = "还款中";
                break;
            case 5:
                result = "已还款";
                break;
            case 10:
                result = "审核中";
                break;
            case 11:
                result = "待验证";
                break;
            case 14:
                result = "已放款";
                break;
        }
        return result;
    }

    public static String getCreditorStatus(Resources res, int status) {
        // Returns null for any status other than 1 to 4, so callers must handle null before
        // setting text.
        String result = null;
        switch (status) {
            case 1:
                result = res.getString(R.string.creditor_state_auctioning);
                break;
            case 2:
                result = res.getString(R.string.borrow_state_wait);
                break;
            case 3:
                result = res.getString(R.string.creditor_state_succeed);
                break;
            case 4:
                result = res.getString(R.string.creditor_state_confirmed);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取是否已收藏图标
     *
     * @param state 0 1
     * @return
     */
    public int getCollectIconId(int state) {
        // Only state 1 gives the filled star icon; every other value gives the plain one, matching
        // getIsCollectIcon for a boolean.
        return state == 1 ? R.drawable.icon_xing : R.drawable.icon_wodeshoucangjia;
    }
    
    public String getString(Resources res,int id) {
    	return res.getString(id);
    }
}
